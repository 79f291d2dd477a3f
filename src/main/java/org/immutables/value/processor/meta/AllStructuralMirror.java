package org.immutables.value.processor.meta;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

/**
 * Wraps a found AllStructural annotation, or stands in for it with defaults. The annotation is
 * recognised by its name only, so its class never has to be loadable here.
 */
public class AllStructuralMirror implements SerialMirrors.AllStructural {
  /**
   * Canonical name, so the nested type is joined with a dot (Serial.AllStructural) rather than a
   * dollar sign.
   */
  public static final String QUALIFIED_NAME = "org.immutables.serial.Serial.AllStructural";
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.meta.SerialMirrors.AllStructural";

  /**
   * Null only for a default mirror built from a TypeElement.
   */
  private final AnnotationMirror annotationMirror;

  /**
   * @return mirror qualified (canonical) name
   */
  public static String mirrorQualifiedName() {
    return MIRROR_QUALIFIED_NAME;
  }

  /**
   * @return original annotation qualified (canonical) name
   */
  public static String qualifiedName() {
    return QUALIFIED_NAME;
  }

  /**
   * @return simple name
   */
  public static String simpleName() {
    return "AllStructural";
  }

  /**
   * Check if for the given annotated element {@code AllStructural} annotation is present. This can be used as
   * faster alternative to {@code find} in many cases, when it is not needed to get instantiate the mirror itself.
   *
   * @param annotatedElement the annotated element
   * @return true, if annotation is present
   */
  public static boolean isPresent(Element annotatedElement) {
    for (AnnotationMirror annotationMirror : annotatedElement.getAnnotationMirrors()) {
      // The element of an annotation type is always a TypeElement, so this cast holds.
      TypeElement annotationElement = (TypeElement) annotationMirror.getAnnotationType().asElement();
      if (annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Find {@code AllStructural} annotation on a given annotated element.
   *
   * @param annotatedElement the annotated element to search for {@code AllStructural} annotation
   * @return The instance of mirror, if annotation was found on an input
   */
  public static Optional<AllStructuralMirror> find(Element annotatedElement) {
    return find(annotatedElement.getAnnotationMirrors());
  }

  /**
   * Finds {@code AllStructural} annotation among the given mirrors.
   *
   * @param annotationMirrors the iterable of mirrors
   * @return The instance of mirror, if annotation was found on an input
   */
  public static Optional<AllStructuralMirror> find(Iterable<? extends AnnotationMirror> annotationMirrors) {
    for (AnnotationMirror annotation : annotationMirrors) {
      TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
      if (annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        // Only the first match is wrapped; any later ones are ignored, and an empty input gives
        // absent.
        return Optional.of(new AllStructuralMirror(annotation));
      }
    }
    return Optional.absent();
  }

  /**
   * Wraps every supplied mirror in this wrapper, with an assumption all mirrors
   * are of that type.
   *
   * @param annotationMirrors the annotation mirrors
   * @return the immutable list of mirrors of {@code AllStructural}
   */
  public static ImmutableList<AllStructuralMirror> fromAll(Iterable<? extends AnnotationMirror> annotationMirrors) {
    ImmutableList.Builder<AllStructuralMirror> builder = ImmutableList.builder();
    for (AnnotationMirror annotation : annotationMirrors) {
      TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
      // A single mirror of another type fails the whole call with IllegalStateException. An empty
      // input gives an empty list.
      Preconditions.checkState(annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new AllStructuralMirror(annotation));
    }
    return builder.build();
  }

  /**
   * Returns mirror for a default annotation for a {@code TypeElement} representing annotation type itself.
   * All values of such mirror are set to defaults.
   *
   * @param defaultAnnotationElementType the default annotation element type
   * @return the all structural mirror
   */
  public static AllStructuralMirror from(TypeElement defaultAnnotationElementType) {
    return new AllStructuralMirror(defaultAnnotationElementType);
  }

  /**
   * Returns mirror for a given annotation mirror of this type if any.
   * This is shortcut for {@link #find(Iterable)} with {@code Collections.singleton(annotationMirror)}.
   *
   * @param annotationMirror the annotation mirror
   * @return {@link Optional} possibly with mirror, if given annotation mirror is of annotation
   */
  public static Optional<AllStructuralMirror> from(AnnotationMirror annotationMirror) {
    return find(Collections.singleton(annotationMirror));
  }

  private AllStructuralMirror(TypeElement defaultAnnotationElementType) {
    // Accepts either the original annotation or the mirror interface; any other name throws
    // IllegalArgumentException.
    Preconditions.checkArgument(
        defaultAnnotationElementType.getQualifiedName().contentEquals(QUALIFIED_NAME)
            || defaultAnnotationElementType.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    this.annotationMirror = null;
  }

  private AllStructuralMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  /**
   * Gets the original annotation mirror for this mirror.
   * @return the annotation mirror instance, if present. Throws otherwise.
   */
  public AnnotationMirror getAnnotationMirror() {
    // Default mirrors throw IllegalStateException here instead of returning null.
    Preconditions.checkState(annotationMirror != null, "this is default mirror without originating AnnotationMirror");
    return this.annotationMirror;
  }

  @Override public Class<? extends Annotation> annotationType() {
    return SerialMirrors.AllStructural.class;
  }
  @Override public int hashCode() {
    // Because equals treats every instance alike, the hash has to be one constant for all of them.
    return 0;
  }
  @Override public boolean equals(Object another) {
    // Equality ignores the wrapped mirror: any two instances are equal, default ones included.
    if (another instanceof AllStructuralMirror) {
      return true;
    }
    return false;
  }
  @Override public String toString() {
    // A default mirror prints as "AllStructuralMirror:null".
    return "AllStructuralMirror:" + this.annotationMirror;
  }
}
