/*
 * Pairs a type element with the processing environment and answers the questions the visitor
 * generator asks: names and package, whether the type is an umbrella, flags from its annotations
 * and style, the source header, and the attributes. getCases builds the umbrella's CaseStructure
 * from its nested @Value.Immutable types on the first call and keeps it in the cases field.
 * CaseStructure then calls getSettableAttributes and isSubtypeOf on each nested type. Attribute
 * collection and subtype tests both walk the supertypes through Types.directSupertypes.
 */
package org.immutables.value.processor.meta;

import com.sun.source.tree.CompilationUnitTree;
import com.sun.source.util.Trees;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;

import org.immutables.value.Value;

/**
 * A type the processor generates for: an umbrella type, or a value type nested in it.
 */
public final class ValueType {
  public enum Kind {
    ENCLOSING, VALUE;

    public boolean isEnclosing() {
      return this == ENCLOSING;
    }
  }

  public final TypeElement element;
  private final ProcessingEnvironment processing;
  private @Nullable CaseStructure cases;

  public ValueType(ProcessingEnvironment processing, TypeElement element) {
    this.processing = processing;
    this.element = element;
  }

  public String name() {
    return element.getSimpleName().toString();
  }

  public String $$package() {
    return processing.getElementUtils().getPackageOf(element).getQualifiedName().toString();
  }

  public Kind kind() {
    // Only a direct @Value.Enclosing on this element makes the type an umbrella.
    return element.getAnnotation(Value.Enclosing.class) != null ? Kind.ENCLOSING : Kind.VALUE;
  }

  public boolean isGenerateVisitor() {
    return VisitMirror.isPresent(element);
  }

  /** The comment lines at the top of the type's source file, before its package; empty when none. */
  public String sourceHeader() {
    Trees trees = Trees.instance(processing);
    CompilationUnitTree unit = trees.getPath(element).getCompilationUnit();
    // A type in the default package has no package clause to cut at, so its header is empty.
    if (unit.getPackage() == null) {
      return "";
    }
    // This is the start offset of the package clause. Everything before it, trimmed, is the
    // header: a leading comment line followed by a blank line and the package clause yields just
    // the comment.
    int start = (int) trees.getSourcePositions().getStartPosition(unit, unit.getPackage());
    try {
      return unit.getSourceFile().getCharContent(true).subSequence(0, start).toString().trim();
    } catch (IOException ex) {
      // getCharContent declares IOException, which this method cannot throw, so the exception is
      // wrapped as an unchecked one.
      throw new UncheckedIOException(ex);
    }
  }

  public boolean isGenerateSuppressAllWarnings() {
    return StyleInfo.of(element).generateSuppressAllWarnings();
  }

  public Constitution.NameForms typeAbstract() {
    return typeValue();
  }

  public Constitution.NameForms typeValue() {
    String packageName = $$package();
    String qualifiedName = element.getQualifiedName().toString();
    // With package org.example, org.example.Expr.Literal loses the package and the dot and becomes
    // Expr.Literal; in the default package the qualified name is kept whole.
    return new Constitution.NameForms(packageName,
        packageName.isEmpty() ? qualifiedName : qualifiedName.substring(packageName.length() + 1),
        element.getModifiers().contains(Modifier.PUBLIC));
  }

  /** {@code ImmutableExpr.Plus} for a type nested in an umbrella, else {@code ImmutableFoo}. */
  public Constitution.NameForms typeImmutable() {
    Element enclosing = element.getEnclosingElement();
    // Only the direct enclosing element is checked: Literal inside umbrella Expr gives
    // ImmutableExpr.Literal, and a top-level Foo gives ImmutableFoo.
    String name = enclosing.getAnnotation(Value.Enclosing.class) != null
        ? "Immutable" + enclosing.getSimpleName() + "." + name()
        : "Immutable" + name();
    return new Constitution.NameForms($$package(), name, element.getModifiers().contains(Modifier.PUBLIC));
  }

  /** The nested value types of this umbrella type. */
  public CaseStructure getCases() {
    // The result is cached, so later calls return the same CaseStructure and its subtype usages
    // are computed once.
    if (cases == null) {
      List<ValueType> implementedTypes = new ArrayList<>();
      // Only directly nested types carrying @Value.Immutable count, in the order the element model
      // lists them.
      for (TypeElement nested : ElementFilter.typesIn(element.getEnclosedElements())) {
        if (nested.getAnnotation(Value.Immutable.class) != null) {
          implementedTypes.add(new ValueType(processing, nested));
        }
      }
      cases = new CaseStructure(implementedTypes);
    }
    return cases;
  }

  public boolean isUseBuilder() {
    // Precondition for this and the next two methods: the element carries @Value.Immutable, or
    // getAnnotation returns null and the call throws NullPointerException.
    return element.getAnnotation(Value.Immutable.class).builder();
  }

  public boolean isUseCopyConstructor() {
    return element.getAnnotation(Value.Immutable.class).copy();
  }

  public boolean isUseCopyMethods() {
    return element.getAnnotation(Value.Immutable.class).copy();
  }

  /** Its abstract, parameterless, non-void methods, inherited ones too, in order. */
  public List<ValueAttribute> getSettableAttributes() {
    List<ValueAttribute> attributes = new ArrayList<>();
    // The seen set is shared across the whole recursion, so a name is decided by its first
    // declaration found, which is the nearest one.
    collectAttributes(element.asType(), new HashSet<>(), attributes);
    return attributes;
  }

  private void collectAttributes(TypeMirror type, Set<String> seen, List<ValueAttribute> attributes) {
    for (ExecutableElement method : ElementFilter.methodsIn(processing.getTypeUtils().asElement(type).getEnclosedElements())) {
      // seen.add runs before the abstract check. As a result, a concrete parameterless method also
      // claims its name, and an abstract method of that name further up the hierarchy is then
      // skipped.
      if (method.getParameters().isEmpty()
          && seen.add(method.getSimpleName().toString())
          && method.getModifiers().contains(Modifier.ABSTRACT)
          && method.getReturnType().getKind() != TypeKind.VOID) {
        attributes.add(new ValueAttribute(method));
      }
    }
    // The walk is depth-first, with the type's own methods before its supertypes'. For Leaf
    // implementing Named, this gives weight, tags and notes first, then name.
    for (TypeMirror supertype : processing.getTypeUtils().directSupertypes(type)) {
      collectAttributes(supertype, seen, attributes);
    }
  }

  /** Whether the named type is among its supertypes. */
  boolean isSubtypeOf(String supertypeName) {
    return isSubtype(element.asType(), supertypeName);
  }

  private boolean isSubtype(TypeMirror type, String supertypeName) {
    for (TypeMirror supertype : processing.getTypeUtils().directSupertypes(type)) {
      // Supertypes are compared by toString, so type arguments must match as well:
      // java.util.List<java.lang.String> is not equal to java.util.List.
      if (supertype.toString().equals(supertypeName) || isSubtype(supertype, supertypeName)) {
        return true;
      }
    }
    return false;
  }
}
