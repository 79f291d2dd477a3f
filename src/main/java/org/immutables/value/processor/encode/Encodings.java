/*
 * Reads each @Encoding class into a flat model that the encoding template renders: package, simple
 * name, source imports, type parameters, and one EncodedElement per field or method. The class's
 * own members come first, followed by those of its directly nested classes. Each element gets tags
 * from its role annotations and, for equals, hashCode and toString, from its signature. The
 * Literal function lets the template print values as Java literals. The processor builds Encoding
 * objects during a round and adds them to the encodings list before the template runs.
 */
package org.immutables.value.processor.encode;

import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.sun.source.tree.ImportTree;
import com.sun.source.tree.Tree;
import com.sun.source.tree.VariableTree;
import com.sun.source.util.Trees;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;

import org.immutables.generator.AbstractTemplate;
import org.immutables.value.processor.encode.EncodedElement.Tag;

/**
 * The base of the encoding template: the round's encodings and the helpers the template calls.
 */
public abstract class Encodings extends AbstractTemplate {
  /** The round's classes annotated {@code @Encoding}. */
  public final List<Encoding> encodings = new ArrayList<>();

  final Literal literal = new Literal();

  /** Renders a value as a Java literal: a string quoted and escaped, anything else as is. */
  static final class Literal implements Function<Object, String> {
    /** Renders any value's string form as a string literal. */
    final Function<Object, String> string = value -> quote(String.valueOf(value));

    @Override
    public String apply(Object value) {
      // Only String values are quoted, so a StringBuilder holding ab prints unquoted as ab, and
      // the number 3 prints as 3.
      return value instanceof String ? quote((String) value) : String.valueOf(value);
    }

    private static String quote(String value) {
      StringBuilder literal = new StringBuilder("\"");
      // Escapes char by char, so a character outside the basic plane, stored as a surrogate pair,
      // becomes two unicode escapes, one per char.
      for (char c : value.toCharArray()) {
        switch (c) {
        case '"':
        case '\\':
          literal.append('\\').append(c);
          break;
        case '\n':
          literal.append("\\n");
          break;
        case '\r':
          literal.append("\\r");
          break;
        case '\t':
          literal.append("\\t");
          break;
        default:
          // Control characters below space and anything above tilde become a unicode escape with
          // four hex digits. For example, e with acute accent (char 233) gets digits 00e9 and form
          // feed (char 12) gets 000c. Tab, newline and carriage return never reach this line
          // because they are handled above.
          literal.append(c < ' ' || c > '~' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
      }
      return literal.append('"').toString();
    }
  }

  /** An encoding, read from the class annotated {@code @Encoding}. */
  public static final class Encoding {
    /**
     * Keys are the method name plus its comma-joined parameter types as the compiler prints them.
     * Only equals(java.lang.Object), hashCode() and toString() match, so an overload such as
     * equals(BoxEncoding) gets no tag.
     */
    private static final ImmutableMap<String, Tag> OBJECT_METHODS =
        ImmutableMap.of("equals(java.lang.Object)", Tag.EQUALS, "hashCode()", Tag.HASH, "toString()", Tag.TO_STRING);

    final String $$package;
    final String name;
    final TypeElement typeEncoding;
    /** The imports of its source file. */
    final ImmutableList<String> generatedImports;
    /** Its type parameters, in source form. */
    final ImmutableList<String> typeParams;
    /** Its fields and methods, then those of its nested classes. */
    final ImmutableList<EncodedElement> allElements;
    /** The code written for an element. */
    final Function<EncodedElement, String> linkage = EncodedElement::code;

    public Encoding(ProcessingEnvironment processing, TypeElement type) {
      Trees trees = Trees.instance(processing);
      Type.Factory types = new Type.Factory();
      this.$$package = processing.getElementUtils().getPackageOf(type).getQualifiedName().toString();
      this.name = type.getSimpleName().toString();
      this.typeEncoding = type;
      ImmutableList.Builder<String> imports = ImmutableList.builder();
      // Copies every import of the compilation unit holding the class, in source form, with static
      // imports prefixed by static.
      for (ImportTree tree : trees.getPath(type).getCompilationUnit().getImports()) {
        imports.add((tree.isStatic() ? "static " : "") + tree.getQualifiedIdentifier());
      }
      this.generatedImports = imports.build();
      ImmutableList.Builder<String> typeParams = ImmutableList.builder();
      // The factory drops Object bounds, so BoxEncoding's T yields T extends
      // java.lang.Comparable<T>.
      for (EncodedElement.TypeParam parameter : types.parameters(type.getTypeParameters()).variables) {
        typeParams.add(parameter.toString());
      }
      this.typeParams = typeParams.build();
      ImmutableList.Builder<EncodedElement> elements = ImmutableList.builder();
      addElements(processing, trees, types, type, elements);
      // Only one level of nesting is read: members of Builder are added, but classes nested inside
      // Builder are not.
      for (TypeElement nested : ElementFilter.typesIn(type.getEnclosedElements())) {
        addElements(processing, trees, types, nested, elements);
      }
      this.allElements = elements.build();
    }

    private static void addElements(
        ProcessingEnvironment processing,
        Trees trees,
        Type.Factory types,
        TypeElement type,
        ImmutableList.Builder<EncodedElement> elements) {
      // Constructors, nested types, enum constants and initializers reach the continue below and
      // add no element.
      for (Element member : type.getEnclosedElements()) {
        Set<Tag> tags = EnumSet.noneOf(Tag.class);
        Type memberType;
        Tree code;
        List<EncodedElement.TypeParam> typeParams = ImmutableList.of();
        List<EncodedElement.Param> params = new ArrayList<>();
        List<Type> thrown = new ArrayList<>();
        if (member.getKind() == ElementKind.FIELD) {
          memberType = types.from(member.asType());
          // A field without an initializer gives null here, which is stored as empty code;
          // BoxEncoding's value field ends up with code "".
          code = ((VariableTree) trees.getTree(member)).getInitializer();
        } else if (member.getKind() == ElementKind.METHOD) {
          ExecutableElement method = (ExecutableElement) member;
          memberType = types.from(method.getReturnType());
          // A method without a body, such as an abstract one, gives null and so empty code.
          code = trees.getTree(method).getBody();
          typeParams = types.parameters(method.getTypeParameters()).variables;
          List<String> parameterTypes = new ArrayList<>();
          for (VariableElement parameter : method.getParameters()) {
            params.add(new EncodedElement.Param(parameter.getSimpleName().toString(), types.from(parameter.asType())));
            // Mirror strings are fully qualified, so equals(Object other) yields the key
            // equals(java.lang.Object), which matches OBJECT_METHODS.
            parameterTypes.add(parameter.asType().toString());
          }
          for (TypeMirror thrownType : method.getThrownTypes()) {
            thrown.add(types.from(thrownType));
          }
          Tag objectMethod = OBJECT_METHODS.get(method.getSimpleName() + "(" + String.join(",", parameterTypes) + ")");
          if (objectMethod != null) {
            tags.add(objectMethod);
          }
        } else {
          continue;
        }
        // Tags accumulate, so one member can carry several, for instance a signature tag and a
        // role annotation at once.
        addTag(tags, member.getAnnotation(org.immutables.encode.Encoding.Impl.class) != null, Tag.IMPL);
        addTag(tags, ExposeMirror.isPresent(member), Tag.EXPOSE);
        addTag(tags, InitMirror.isPresent(member), Tag.INIT);
        addTag(tags, IsInitMirror.isPresent(member), Tag.IS_INIT);
        addTag(tags, member.getAnnotation(org.immutables.encode.Encoding.Of.class) != null, Tag.FROM);
        addTag(tags, member.getAnnotation(org.immutables.encode.Encoding.Build.class) != null, Tag.BUILD);
        addTag(tags, member.getAnnotation(org.immutables.encode.Encoding.Copy.class) != null, Tag.BUILDER_COPY);

        String comment = processing.getElementUtils().getDocComment(member);
        // The whole comment is trimmed, then split on newlines with each line trimmed, so
        // indentation inside the javadoc is lost; a member with no javadoc gets an empty list.
        List<String> doc = comment == null ? ImmutableList.of() : Splitter.on('\n').trimResults().splitToList(comment.trim());
        List<String> annotations = new ArrayList<>();
        for (AnnotationMirror annotation : member.getAnnotationMirrors()) {
          // Drops every annotation whose type name starts with the Encoding prefix, meaning the
          // nested role annotations, and keeps all others in their mirror's string form.
          if (!annotation.getAnnotationType().toString().startsWith("org.immutables.encode.Encoding.")) {
            annotations.add(annotation.toString());
          }
        }
        // The body or initializer tree's string form becomes the element's code, and an empty
        // string stands for none.
        elements.add(new EncodedElement(member.getSimpleName().toString(), tags, memberType, typeParams, params,
            doc, annotations, code == null ? "" : code.toString(), thrown));
      }
    }

    private static void addTag(Set<Tag> tags, boolean present, Tag tag) {
      if (present) {
        tags.add(tag);
      }
    }
  }
}
