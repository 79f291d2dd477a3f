/*
 * Runs the system Java compiler in-process with the test class path, so the processor is
 * discovered as in a real build, then checks the generated sources and classes in a temporary
 * output folder. compile asserts success or failure against an expectation and gathers diagnostics
 * into the instance's collector, which a test may read afterwards. The tests cover the visitor
 * written for an umbrella type, style and attribute kinds, encoding metadata, and the error for a
 * visit annotation without an umbrella.
 */
package org.immutables.processor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.ToolProvider;

import org.immutables.value.processor.meta.MirrorsTest;
import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Compiles sources in-process with the processor found on the class path, as javac finds it.
 */
public class ProxyProcessorTest {
  /**
   * The path is relative, so it resolves against the working directory; the tests must run from
   * the folder that contains example.
   */
  static final Path EXAMPLE = Path.of("example/src/main/java/org/example");

  /**
   * JUnit creates a new instance for each test method, so each test sees only its own diagnostics.
   */
  final DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();

  /** Compiles the sources into a new folder, which it returns. */
  Path compile(boolean expectSuccess, Iterable<? extends JavaFileObject> sources) throws IOException {
    Path out = Files.createTempDirectory("processed");
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    // Generated sources and class files both go to out. No processors are passed, so the compiler
    // finds them on the given class path.
    boolean success = compiler.getTask(null, null, diagnostics,
        List.of("-d", out.toString(), "-s", out.toString(), "-classpath", System.getProperty("java.class.path")),
        null, sources).call();
    // The assertion message is the full diagnostic list, so a failure shows the compiler's errors.
    assertTrue(diagnostics.getDiagnostics().toString(), success == expectSuccess);
    return out;
  }

  static JavaFileObject example(String name) throws IOException {
    // "Expr" reads example/src/main/java/org/example/Expr.java and names the source
    // org.example.Expr.
    return MirrorsTest.source("org.example." + name, Files.readString(EXAMPLE.resolve(name + ".java")));
  }

  @Test
  public void writesVisitorForUmbrella() throws IOException {
    Path out = compile(true, List.of(example("Expr")));
    String visitor = Files.readString(out.resolve("org/example/ExprVisitor.java"));
    // The class file shows that the generated source itself compiled.
    assertTrue(Files.exists(out.resolve("org/example/ExprVisitor.class")));
    // The generated visitor begins with the header comment copied from the umbrella's source file.
    assertTrue(visitor, visitor.startsWith("// An umbrella of expression types"));

    // The first pattern finds two consecutive blank or whitespace-only lines, and the second finds
    // any line made of spaces or tabs; neither may occur.
    assertFalse(visitor, visitor.matches("(?s).*\n[ \t]*\n[ \t]*\n.*") || visitor.matches("(?s).*\n[ \t]+\n.*"));
    assertTrue(visitor, visitor.contains("public abstract class ExprVisitor {"));
    // Each attribute gets its own method, and the nullable label's method name ends in Nullable.
    assertTrue(visitor, visitor.contains("  public void caseLiteral(org.example.Expr.Literal value) {\n"
        + "    asLiteralValue(value, value.value());\n"
        + "    asLiteralLabelNullable(value, value.label());\n"
        + "  }"));
    assertTrue(visitor, visitor.contains(
        "asLiteralLabelNullable(org.example.Expr.Literal value, @javax.annotation.Nullable java.lang.String nullable)"));
    // An attribute typed by a non-implemented type is dispatched with instanceof checks to each
    // implemented subtype of that type.
    assertTrue(visitor, visitor.contains("    if (attribute instanceof org.example.Expr.Plus) {\n"
        + "      asNode((org.example.Expr.Plus) attribute);\n"));
    assertTrue(visitor, visitor.contains("  protected void asNode(org.example.Expr.Sum value) {\n"
        + "    caseSum(value);\n"));
    // Optionals are unwrapped with get before the element method is called.
    assertTrue(visitor, visitor.contains("asPlusComment(value, optional.get());"));
    // Collection attributes are visited one element at a time, and an element of an implemented
    // type goes on to its case method.
    assertTrue(visitor, visitor.contains("for (org.example.Expr.Literal e : elements) {\n"
        + "      asSumTerms(value, e);"));
    assertTrue(visitor, visitor.contains("asSumTerms(org.example.Expr.Sum value, org.example.Expr.Literal attribute) {\n"
        + "    caseLiteral(attribute);"));
    // Map attributes are visited through their values.
    assertTrue(visitor, visitor.contains("entries.entrySet()) {\n      asSumNamed(value, entry.getValue());"));
  }

  @Test
  public void followsStylePackageAndAttributeKinds() throws IOException {
    // The source lies in the default package and turns off the generated SuppressWarnings
    // annotation through its style.
    Path out = compile(true, List.of(MirrorsTest.source("Tree",
        "@org.immutables.value.Value.Style(generateSuppressAllWarnings = false)\n"
            + "@org.immutables.value.Value.Enclosing @org.immutables.trees.Trees.Visit\n"
            + "abstract class Tree {\n"
            + "  interface Named { String name(); }\n"
            + "  @org.immutables.value.Value.Immutable abstract static class Leaf implements Named {\n"
            + "    abstract java.util.OptionalInt weight();\n"
            + "    abstract com.google.common.collect.Multimap<String, Integer> tags();\n"
            + "    java.util.Set<Integer> computed() { return null; }\n"
            + "    @javax.annotation.Nullable abstract java.util.List<String> notes();\n"
            + "  }\n"
            + "}")));
    String visitor = Files.readString(out.resolve("TreeVisitor.java"));
    assertTrue(Files.exists(out.resolve("TreeVisitor.class")));

    // With no package, the visitor has no package clause, and the style keeps @SuppressWarnings
    // out.
    assertFalse(visitor, visitor.contains("package") || visitor.contains("@SuppressWarnings"));
    // Tree is not public, so the visitor class gets no public modifier.
    assertTrue(visitor, visitor.contains("\nabstract class TreeVisitor {"));
    // The expected order is Leaf's own abstract methods, then the inherited name(); the concrete
    // computed() is absent.
    assertTrue(visitor, visitor.contains("  public void caseLeaf(Tree.Leaf value) {\n"
        + "    asLeafWeightOptional(value, value.weight());\n"
        + "    asLeafTagsEntries(value, value.tags());\n"
        + "    asLeafNotesNullable(value, value.notes());\n"
        + "    asLeafName(value, value.name());\n"
        + "  }"));
    // OptionalInt yields its value through getAsInt.
    assertTrue(visitor, visitor.contains("asLeafWeight(value, optional.getAsInt());"));
    // A multimap is iterated through entries() and not through entrySet().
    assertTrue(visitor, visitor.contains("entry : entries.entries()) {"));
    // The Integer values of the multimap are unboxed to int.
    assertTrue(visitor, visitor.contains("asLeafTags(Tree.Leaf value, int attribute)"));
    // The nullable list is passed whole, not per element.
    assertTrue(visitor, visitor.contains("asLeafNotes(Tree.Leaf value, java.util.List<java.lang.String> attribute)"));
  }

  @Test
  public void writesEncodingMetadata() throws IOException {
    // Two encodings are compiled together, one of them an empty class in package p.
    Path out = compile(true, List.of(example("BoxEncoding"),
        MirrorsTest.source("p.Empty", "package p; @org.immutables.encode.Encoding class Empty {}")));
    String metadata = Files.readString(out.resolve("org/example/BoxEncodingEnabled.java"));
    assertTrue(Files.exists(out.resolve("org/example/BoxEncodingEnabled.class")));
    // An encoding with no members yields an empty elements block.
    assertTrue(Files.readString(out.resolve("p/EmptyEnabled.java")).contains("  elements = {\n  }\n"));
    assertTrue(Files.exists(out.resolve("p/EmptyEnabled.class")));

    assertTrue(metadata, metadata.contains("  name = \"org.example.BoxEncoding\",\n"
        + "  imports = {\n"
        + "    \"java.io.IOException\",\n"
        + "    \"java.util.Objects\",\n"
        + "    \"org.immutables.encode.Encoding\"\n"
        + "  },\n"
        + "  typeParams = {\"T extends java.lang.Comparable<T>\"},\n"));
    assertTrue(metadata, metadata.contains("      name = \"get\",\n"
        + "      tags = {\"EXPOSE\"},\n"
        + "      naming = \"*\",\n"
        + "      stdNaming = \"GET\",\n"
        + "      type = \"T\",\n"
        + "      typeParams = {},\n"
        + "      params = {},\n"
        + "      doc = {\"Returns the boxed value.\"},\n"));
    assertTrue(metadata, metadata.contains("      name = \"of\",\n"
        + "      tags = {\"FROM\"},\n"
        + "      naming = \"*Of\",\n"
        + "      stdNaming = \"NONE\",\n"
        + "      type = \"T\",\n"
        + "      typeParams = {\"T extends java.lang.Comparable<T>\"},\n"
        + "      params = {\"T value\"},\n"
        + "      doc = {},\n"
        + "      annotations = {},\n"
        + "      code = \"{\\n    return checked(value);\\n}\",\n"
        + "      thrown = {\"java.io.IOException\"}\n"));
    assertTrue(metadata, metadata.contains("      tags = {\"TO_STRING\"},\n"
        + "      naming = \"*ToString\",\n"));
    // The element's code is escaped twice: once inside the generated Java string literal and once
    // more inside this test's literal.
    assertTrue(metadata, metadata.contains("      annotations = {\"@java.lang.Override\"},\n"
        + "      code = \"{\\n    return \\\"Box \\\\\\\"\\\" + value + \\\"\\\\\\\"\\\\n\\\";\\n}\",\n"));
    // Each of these tags must appear on some element of the metadata.
    for (String tags : List.of("IMPL", "EQUALS", "HASH", "IS_INIT", "BUILDER_COPY", "BUILD")) {
      assertTrue(tags, metadata.contains("tags = {\"" + tags + "\"}"));
    }
    assertTrue(metadata, metadata.contains("      tags = {\"INIT\"},\n"
        + "      naming = \"*Set\",\n"
        + "      stdNaming = \"INIT\",\n"));
  }

  @Test
  public void visitWithoutEnclosingFails() throws IOException {
    // The compilation is expected to fail.
    compile(false, List.of(MirrorsTest.source("p.Bad", "package p; @org.immutables.trees.Trees.Visit class Bad {}")));
    // The first diagnostic must carry exactly this error text.
    assertTrue(diagnostics.getDiagnostics().toString(), diagnostics.getDiagnostics().get(0).getMessage(null)
        .equals("Use @Trees.Visit to annotate umbrella class with @Value.Enclosing"));
  }
}
