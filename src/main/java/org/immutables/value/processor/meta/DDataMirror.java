package org.immutables.value.processor.meta;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

public class DDataMirror implements DatatypeMirrors.DData {
  /**
   * Top-level annotation, so this name has no nested part.
   */
  public static final String QUALIFIED_NAME = "org.immutables.datatype.Data";
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.meta.DatatypeMirrors.DData";

  /**
   * Null when built from a TypeElement as a default mirror.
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
    return "Data";
  }

  /**
   * Check if for the given annotated element {@code DData} annotation is present. This can be used as
   * faster alternative to {@code find} in many cases, when it is not needed to get instantiate the mirror itself.
   *
   * @param annotatedElement the annotated element
   * @return true, if annotation is present
   */
  public static boolean isPresent(Element annotatedElement) {
    for (AnnotationMirror annotationMirror : annotatedElement.getAnnotationMirrors()) {
      // Annotation types are declared types, so the element is a TypeElement.
      TypeElement annotationElement = (TypeElement) annotationMirror.getAnnotationType().asElement();
      if (annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Find {@code DData} annotation on a given annotated element.
   *
   * @param annotatedElement the annotated element to search for {@code DData} annotation
   * @return The instance of mirror, if annotation was found on an input
   */
  public static Optional<DDataMirror> find(Element annotatedElement) {
    return find(annotatedElement.getAnnotationMirrors());
  }

  /**
   * Finds {@code DData} annotation among the given mirrors.
   *
   * @param annotationMirrors the iterable of mirrors
   * @return The instance of mirror, if annotation was found on an input
   */
  public static Optional<DDataMirror> find(Iterable<? extends AnnotationMirror> annotationMirrors) {
    for (AnnotationMirror annotation : annotationMirrors) {
      TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
      if (annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        // The first match wins, and absent is returned when none matches.
        return Optional.of(new DDataMirror(annotation));
      }
    }
    return Optional.absent();
  }

  /**
   * Wraps every supplied mirror in this wrapper, with an assumption all mirrors
   * are of that type.
   *
   * @param annotationMirrors the annotation mirrors
   * @return the immutable list of mirrors of {@code DData}
   */
  public static ImmutableList<DDataMirror> fromAll(Iterable<? extends AnnotationMirror> annotationMirrors) {
    ImmutableList.Builder<DDataMirror> builder = ImmutableList.builder();
    for (AnnotationMirror annotation : annotationMirrors) {
      TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
      // Throws IllegalStateException at the first foreign mirror. An empty input gives an empty
      // list.
      Preconditions.checkState(annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new DDataMirror(annotation));
    }
    return builder.build();
  }

  /**
   * Returns mirror for a default annotation for a {@code TypeElement} representing annotation type itself.
   * All values of such mirror are set to defaults.
   *
   * @param defaultAnnotationElementType the default annotation element type
   * @return the d data mirror
   */
  public static DDataMirror from(TypeElement defaultAnnotationElementType) {
    return new DDataMirror(defaultAnnotationElementType);
  }

  /**
   * Returns mirror for a given annotation mirror of this type if any.
   * This is shortcut for {@link #find(Iterable)} with {@code Collections.singleton(annotationMirror)}.
   *
   * @param annotationMirror the annotation mirror
   * @return {@link Optional} possibly with mirror, if given annotation mirror is of annotation
   */
  public static Optional<DDataMirror> from(AnnotationMirror annotationMirror) {
    return find(Collections.singleton(annotationMirror));
  }

  private DDataMirror(TypeElement defaultAnnotationElementType) {
    // Accepts the original name or DatatypeMirrors.DData; other names throw
    // IllegalArgumentException.
    Preconditions.checkArgument(
        defaultAnnotationElementType.getQualifiedName().contentEquals(QUALIFIED_NAME)
            || defaultAnnotationElementType.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    this.annotationMirror = null;
  }

  private DDataMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  /**
   * Gets the original annotation mirror for this mirror.
   * @return the annotation mirror instance, if present. Throws otherwise.
   */
  public AnnotationMirror getAnnotationMirror() {
    // Default mirrors fail here with IllegalStateException.
    Preconditions.checkState(annotationMirror != null, "this is default mirror without originating AnnotationMirror");
    return this.annotationMirror;
  }

  @Override public Class<? extends Annotation> annotationType() {
    // Refers to the member-less mirror interface, not to the original annotation class.
    return DatatypeMirrors.DData.class;
  }
  @Override public int hashCode() {
    // DData declares no members, so the Annotation hash, a sum over members, is zero.
    return 0;
  }
  @Override public boolean equals(Object another) {
    // Nothing to compare, so all instances are equal.
    if (another instanceof DDataMirror) {
      return true;
    }
    return false;
  }
  @Override public String toString() {
    // A default mirror prints "DDataMirror:null".
    return "DDataMirror:" + this.annotationMirror;
  }
}
