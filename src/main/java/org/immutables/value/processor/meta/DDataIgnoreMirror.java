package org.immutables.value.processor.meta;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

public class DDataIgnoreMirror implements DatatypeMirrors.DDataIgnore {
  /**
   * Canonical name of the Ignore type nested in org.immutables.datatype.Data, joined with dots.
   */
  public static final String QUALIFIED_NAME = "org.immutables.datatype.Data.Ignore";
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.meta.DatatypeMirrors.DDataIgnore";

  /**
   * Stays null for instances created from a TypeElement.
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
    return "Ignore";
  }

  /**
   * Check if for the given annotated element {@code DDataIgnore} annotation is present. This can be used as
   * faster alternative to {@code find} in many cases, when it is not needed to get instantiate the mirror itself.
   *
   * @param annotatedElement the annotated element
   * @return true, if annotation is present
   */
  public static boolean isPresent(Element annotatedElement) {
    for (AnnotationMirror annotationMirror : annotatedElement.getAnnotationMirrors()) {
      // Annotation types are declared types, so asElement yields a TypeElement.
      TypeElement annotationElement = (TypeElement) annotationMirror.getAnnotationType().asElement();
      if (annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Find {@code DDataIgnore} annotation on a given annotated element.
   *
   * @param annotatedElement the annotated element to search for {@code DDataIgnore} annotation
   * @return The instance of mirror, if annotation was found on an input
   */
  public static Optional<DDataIgnoreMirror> find(Element annotatedElement) {
    return find(annotatedElement.getAnnotationMirrors());
  }

  /**
   * Finds {@code DDataIgnore} annotation among the given mirrors.
   *
   * @param annotationMirrors the iterable of mirrors
   * @return The instance of mirror, if annotation was found on an input
   */
  public static Optional<DDataIgnoreMirror> find(Iterable<? extends AnnotationMirror> annotationMirrors) {
    for (AnnotationMirror annotation : annotationMirrors) {
      TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
      if (annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        // Stops at the first match. If nothing matches, the result is absent.
        return Optional.of(new DDataIgnoreMirror(annotation));
      }
    }
    return Optional.absent();
  }

  /**
   * Wraps every supplied mirror in this wrapper, with an assumption all mirrors
   * are of that type.
   *
   * @param annotationMirrors the annotation mirrors
   * @return the immutable list of mirrors of {@code DDataIgnore}
   */
  public static ImmutableList<DDataIgnoreMirror> fromAll(Iterable<? extends AnnotationMirror> annotationMirrors) {
    ImmutableList.Builder<DDataIgnoreMirror> builder = ImmutableList.builder();
    for (AnnotationMirror annotation : annotationMirrors) {
      TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
      // Throws IllegalStateException at the first mirror of another type, so no partial list is
      // ever returned.
      Preconditions.checkState(annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new DDataIgnoreMirror(annotation));
    }
    return builder.build();
  }

  /**
   * Returns mirror for a default annotation for a {@code TypeElement} representing annotation type itself.
   * All values of such mirror are set to defaults.
   *
   * @param defaultAnnotationElementType the default annotation element type
   * @return the d data ignore mirror
   */
  public static DDataIgnoreMirror from(TypeElement defaultAnnotationElementType) {
    return new DDataIgnoreMirror(defaultAnnotationElementType);
  }

  /**
   * Returns mirror for a given annotation mirror of this type if any.
   * This is shortcut for {@link #find(Iterable)} with {@code Collections.singleton(annotationMirror)}.
   *
   * @param annotationMirror the annotation mirror
   * @return {@link Optional} possibly with mirror, if given annotation mirror is of annotation
   */
  public static Optional<DDataIgnoreMirror> from(AnnotationMirror annotationMirror) {
    // Absent when the given mirror belongs to a different annotation.
    return find(Collections.singleton(annotationMirror));
  }

  private DDataIgnoreMirror(TypeElement defaultAnnotationElementType) {
    // Either the original annotation or DatatypeMirrors.DDataIgnore is accepted; other names throw
    // IllegalArgumentException.
    Preconditions.checkArgument(
        defaultAnnotationElementType.getQualifiedName().contentEquals(QUALIFIED_NAME)
            || defaultAnnotationElementType.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    this.annotationMirror = null;
  }

  private DDataIgnoreMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  /**
   * Gets the original annotation mirror for this mirror.
   * @return the annotation mirror instance, if present. Throws otherwise.
   */
  public AnnotationMirror getAnnotationMirror() {
    // Default instances throw IllegalStateException here.
    Preconditions.checkState(annotationMirror != null, "this is default mirror without originating AnnotationMirror");
    return this.annotationMirror;
  }

  @Override public Class<? extends Annotation> annotationType() {
    // This is the member-less mirror interface, not the original annotation class.
    return DatatypeMirrors.DDataIgnore.class;
  }
  @Override public int hashCode() {
    // DDataIgnore declares no members, so, as Annotation defines it, the hash is the empty sum:
    // zero.
    return 0;
  }
  @Override public boolean equals(Object another) {
    // There are no members to compare, so any two instances are equal.
    if (another instanceof DDataIgnoreMirror) {
      return true;
    }
    return false;
  }
  @Override public String toString() {
    // A default instance prints "DDataIgnoreMirror:null".
    return "DDataIgnoreMirror:" + this.annotationMirror;
  }
}
