/*
 * Classifies an attribute by its accessor's return type and derives the element types that a
 * generated visitor needs. The raw qualified name is matched against fixed sets of optional,
 * collection, map and multimap names. Element types come from the declared type arguments, and
 * wrap and unwrap box or unbox them through Guava's Primitives. getUnwrappedValueElementType
 * combines these to pick the type that one visit receives. An attribute counts as nullable when
 * its accessor carries any annotation whose simple name is Nullable.
 */
package org.immutables.value.processor.meta;

import com.google.common.collect.ImmutableSet;
import com.google.common.primitives.Primitives;

import java.util.List;

import javax.annotation.Nullable;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;

/**
 * An attribute of a value type, read from its accessor.
 */
public final class ValueAttribute {
  /**
   * These optionals take no type argument, so getElementType derives their primitive element type
   * from the name.
   */
  private static final ImmutableSet<String> JDK_SPECIALIZED_OPTIONALS =
      ImmutableSet.of("java.util.OptionalInt", "java.util.OptionalLong", "java.util.OptionalDouble");
  private static final ImmutableSet<String> FUGUE_OPTIONALS =
      ImmutableSet.of("com.atlassian.fugue.Option", "io.atlassian.fugue.Option");
  private static final ImmutableSet<String> JAVASLANG_OPTIONALS =
      ImmutableSet.of("javaslang.control.Option", "io.vavr.control.Option");
  private static final ImmutableSet<String> COLLECTIONS = ImmutableSet.of(
      "java.util.List", "java.util.Set", "java.util.SortedSet", "java.util.NavigableSet",
      "com.google.common.collect.ImmutableList", "com.google.common.collect.ImmutableSet",
      "com.google.common.collect.ImmutableSortedSet");
  /**
   * isMapType also accepts every multimap name, so multimaps get the map-entry consumed type and a
   * secondary element type as well.
   */
  private static final ImmutableSet<String> MAPS = ImmutableSet.of(
      "java.util.Map", "java.util.SortedMap", "java.util.NavigableMap",
      "com.google.common.collect.ImmutableMap", "com.google.common.collect.ImmutableSortedMap");
  private static final ImmutableSet<String> MULTIMAPS = ImmutableSet.of(
      "com.google.common.collect.Multimap", "com.google.common.collect.ListMultimap",
      "com.google.common.collect.SetMultimap", "com.google.common.collect.ImmutableMultimap",
      "com.google.common.collect.ImmutableListMultimap", "com.google.common.collect.ImmutableSetMultimap");

  /** The names an attribute is accessed by. */
  public static final class Names {
    public final String get;

    Names(String get) {
      this.get = get;
    }
  }

  public final Names names;
  private final ExecutableElement accessor;
  private final TypeMirror type;

  /**
   * The attribute's name and type come straight from the accessor, which ValueType collects only
   * when it is parameterless and non-void.
   */
  ValueAttribute(ExecutableElement accessor) {
    this.accessor = accessor;
    this.type = accessor.getReturnType();
    this.names = new Names(accessor.getSimpleName().toString());
  }

  public String name() {
    return names.get;
  }

  public String getType() {
    return type.toString();
  }

  public String getRawType() {
    // For a declared type this is the qualified name without arguments, so
    // java.util.List<java.lang.String> gives java.util.List; a primitive or array falls back to
    // toString, for example int.
    return type.getKind() == TypeKind.DECLARED
        ? ((TypeElement) ((DeclaredType) type).asElement()).getQualifiedName().toString()
        : type.toString();
  }

  private @Nullable AnnotationMirror nullableAnnotation() {
    for (AnnotationMirror annotation : accessor.getAnnotationMirrors()) {
      // The match is by simple name only, so an annotation named Nullable from any package counts,
      // and the first one in declaration order is used.
      if (annotation.getAnnotationType().asElement().getSimpleName().contentEquals("Nullable")) {
        return annotation;
      }
    }
    return null;
  }

  public boolean isNullable() {
    return nullableAnnotation() != null;
  }

  /** The nullable annotation written before the type, or empty. */
  public String atNullability() {
    AnnotationMirror annotation = nullableAnnotation();
    // For javax.annotation.Nullable this yields "@javax.annotation.Nullable ", and the trailing
    // space lets it sit directly before the type.
    return annotation == null ? ""
        : ImmutableNullabilityAnnotationInfo.of((TypeElement) annotation.getAnnotationType().asElement()).asPrefix();
  }

  public boolean isOptionalType() {
    return isJdkOptional() || isFugueOptional() || isJavaslangOptional()
        || getRawType().equals("com.google.common.base.Optional");
  }

  public boolean isJdkOptional() {
    return getRawType().equals("java.util.Optional") || isJdkSpecializedOptional();
  }

  public boolean isJdkSpecializedOptional() {
    return JDK_SPECIALIZED_OPTIONALS.contains(getRawType());
  }

  public boolean isFugueOptional() {
    return FUGUE_OPTIONALS.contains(getRawType());
  }

  public boolean isJavaslangOptional() {
    return JAVASLANG_OPTIONALS.contains(getRawType());
  }

  public boolean isOptionalAcceptNullable() {
    return isOptionalType() && isNullable();
  }

  public boolean isCollectionType() {
    return COLLECTIONS.contains(getRawType());
  }

  public boolean isMapType() {
    return MAPS.contains(getRawType()) || isMultimapType();
  }

  public boolean isMultimapType() {
    return MULTIMAPS.contains(getRawType());
  }

  /** Its type argument ({@code int} for {@code OptionalInt}), else its own type. */
  public String getElementType() {
    if (isJdkSpecializedOptional()) {
      // The suffix after java.util.Optional is lowercased: OptionalInt gives Int, which becomes
      // int.
      return getRawType().substring("java.util.Optional".length()).toLowerCase();
    }
    return typeArgument(0);
  }

  private String typeArgument(int index) {
    List<? extends TypeMirror> arguments =
        type.getKind() == TypeKind.DECLARED ? ((DeclaredType) type).getTypeArguments() : List.of();
    // When the type is not declared, or has too few arguments, the whole type is returned: a raw
    // List gives java.util.List, and int gives int.
    return arguments.size() > index ? arguments.get(index).toString() : getType();
  }

  public String getWrappedElementType() {
    return wrap(getElementType());
  }

  public String getUnwrappedElementType() {
    return unwrap(getElementType());
  }

  /** The map value type, boxed. */
  public String getWrappedSecondaryElementType() {
    // For Map<String, Integer>, index 1 gives java.lang.Integer; for a one-argument type, the
    // fallback gives the attribute's whole type.
    return wrap(typeArgument(1));
  }

  public String getUnwrappedSecondaryElementType() {
    return unwrap(typeArgument(1));
  }

  /** The type that one element of the attribute is taken as: a map entry, or the element. */
  public String getConsumedElementType() {
    // For Multimap<String, Integer> this gives java.util.Map.Entry<java.lang.String,
    // java.lang.Integer>; both arguments are boxed, because type arguments cannot be primitive.
    return isMapType()
        ? "java.util.Map.Entry<" + getWrappedElementType() + ", " + getWrappedSecondaryElementType() + ">"
        : getWrappedElementType();
  }

  /**
   * The type one visit receives: its own type when nullable, the map value, the optional or
   * collection element, else its own type.
   */
  public String getUnwrappedValueElementType() {
    // Nullability is checked first, so a @Nullable List<String> is visited as the whole list and
    // not per element.
    if (isNullable()) {
      return getType();
    }
    if (isMapType()) {
      // Multimap<String, Integer> reaches here through isMapType, and unwrap turns
      // java.lang.Integer into int.
      return getUnwrappedSecondaryElementType();
    }
    return isOptionalType() || isCollectionType() ? getUnwrappedElementType() : getType();
  }

  private static String wrap(String type) {
    for (Class<?> primitive : Primitives.allPrimitiveTypes()) {
      // Names are compared by Class.getName, so only a bare primitive name such as int matches and
      // becomes java.lang.Integer; any other text is returned unchanged.
      if (primitive.getName().equals(type)) {
        return Primitives.wrap(primitive).getName();
      }
    }
    return type;
  }

  private static String unwrap(String type) {
    // Only a bare wrapper name matches: java.lang.Integer becomes int, while
    // java.util.List<java.lang.Integer> passes through unchanged.
    for (Class<?> wrapper : Primitives.allWrapperTypes()) {
      if (wrapper.getName().equals(type)) {
        return Primitives.unwrap(wrapper).getName();
      }
    }
    return type;
  }
}
