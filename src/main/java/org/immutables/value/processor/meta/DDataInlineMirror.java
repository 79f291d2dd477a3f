package org.immutables.value.processor.meta;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

public class DDataInlineMirror implements DatatypeMirrors.DDataInline {
  /**
   * Nested type written with dots: Inline inside org.immutables.datatype.Data.
   */
  public static final String QUALIFIED_NAME = "org.immutables.datatype.Data.Inline";
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.meta.DatatypeMirrors.DDataInline";

  /**
   * Null for default instances. Only getAnnotationMirror guards against that.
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
    return "Inline";
  }

  /**
   * Check if for the given annotated element {@code DDataInline} annotation is present. This can be used as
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
   * Find {@code DDataInline} annotation on a given annotated element.
   *
   * @param annotatedElement the annotated element to search for {@code DDataInline} annotation
   * @return The instance of mirror, if annotation was found on an input
   */
  public static Optional<DDataInlineMirror> find(Element annotatedElement) {
    return find(annotatedElement.getAnnotationMirrors());
  }

  /**
   * Finds {@code DDataInline} annotation among the given mirrors.
   *
   * @param annotationMirrors the iterable of mirrors
   * @return The instance of mirror, if annotation was found on an input
   */
  public static Optional<DDataInlineMirror> find(Iterable<? extends AnnotationMirror> annotationMirrors) {
    for (AnnotationMirror annotation : annotationMirrors) {
      TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
      if (annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        // Only the first match is wrapped. Nothing found gives absent.
        return Optional.of(new DDataInlineMirror(annotation));
      }
    }
    return Optional.absent();
  }

  /**
   * Wraps every supplied mirror in this wrapper, with an assumption all mirrors
   * are of that type.
   *
   * @param annotationMirrors the annotation mirrors
   * @return the immutable list of mirrors of {@code DDataInline}
   */
  public static ImmutableList<DDataInlineMirror> fromAll(Iterable<? extends AnnotationMirror> annotationMirrors) {
    ImmutableList.Builder<DDataInlineMirror> builder = ImmutableList.builder();
    for (AnnotationMirror annotation : annotationMirrors) {
      TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
      // Any mirror of another type aborts with IllegalStateException. An empty input yields an
      // empty list.
      Preconditions.checkState(annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new DDataInlineMirror(annotation));
    }
    return builder.build();
  }

  /**
   * Returns mirror for a default annotation for a {@code TypeElement} representing annotation type itself.
   * All values of such mirror are set to defaults.
   *
   * @param defaultAnnotationElementType the default annotation element type
   * @return the d data inline mirror
   */
  public static DDataInlineMirror from(TypeElement defaultAnnotationElementType) {
    return new DDataInlineMirror(defaultAnnotationElementType);
  }

  /**
   * Returns mirror for a given annotation mirror of this type if any.
   * This is shortcut for {@link #find(Iterable)} with {@code Collections.singleton(annotationMirror)}.
   *
   * @param annotationMirror the annotation mirror
   * @return {@link Optional} possibly with mirror, if given annotation mirror is of annotation
   */
  public static Optional<DDataInlineMirror> from(AnnotationMirror annotationMirror) {
    // Absent if the mirror is of some other annotation.
    return find(Collections.singleton(annotationMirror));
  }

  private DDataInlineMirror(TypeElement defaultAnnotationElementType) {
    // Only the original name or the DatatypeMirrors.DDataInline name passes; anything else throws
    // IllegalArgumentException.
    Preconditions.checkArgument(
        defaultAnnotationElementType.getQualifiedName().contentEquals(QUALIFIED_NAME)
            || defaultAnnotationElementType.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    this.annotationMirror = null;
  }

  private DDataInlineMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  /**
   * Gets the original annotation mirror for this mirror.
   * @return the annotation mirror instance, if present. Throws otherwise.
   */
  public AnnotationMirror getAnnotationMirror() {
    // Throws IllegalStateException for a default instance rather than returning null.
    Preconditions.checkState(annotationMirror != null, "this is default mirror without originating AnnotationMirror");
    return this.annotationMirror;
  }

  @Override public Class<? extends Annotation> annotationType() {
    return DatatypeMirrors.DDataInline.class;
  }
  @Override public int hashCode() {
    // DDataInline has no members, so, per Annotation, the hash is the sum over none of them: zero.
    return 0;
  }
  @Override public boolean equals(Object another) {
    // With no members to compare, every instance equals every other.
    if (another instanceof DDataInlineMirror) {
      return true;
    }
    return false;
  }
  @Override public String toString() {
    // Shows "DDataInlineMirror:null" for a default instance.
    return "DDataInlineMirror:" + this.annotationMirror;
  }
}
