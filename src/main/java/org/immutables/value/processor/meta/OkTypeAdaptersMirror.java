/*
 * Wraps an AnnotationMirror whose annotation type is named by QUALIFIED_NAME, letting callers
 * detect, look up and gather that annotation through name comparison only. isPresent, find and
 * fromAll walk the given mirrors and compare each annotation type's qualified name with
 * QUALIFIED_NAME. Matching mirrors are wrapped by the private AnnotationMirror constructor.
 * from(TypeElement) makes an instance with no mirror, and getAnnotationMirror fails on that
 * instance.
 */
package org.immutables.value.processor.meta;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

public class OkTypeAdaptersMirror implements OkJsonMirrors.OkTypeAdapters {

  /**
   * Only this name is matched by the lookups; the TypeElement constructor also accepts
   * MIRROR_QUALIFIED_NAME.
   */
  public static final String QUALIFIED_NAME = "org.immutables.moshi.JsonAdapted";
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.meta.OkJsonMirrors.OkTypeAdapters";

  public static String mirrorQualifiedName() {return MIRROR_QUALIFIED_NAME;}

  public static String qualifiedName() {return QUALIFIED_NAME;}

  public static String simpleName() {return "JsonAdapted";}

  /**
   * Returns true at the first mirror whose annotation type has QUALIFIED_NAME, false when none
   * does or the element carries no annotations.
   */
  public static boolean isPresent(Element annotatedElement) {
    for (AnnotationMirror mirror : annotatedElement.getAnnotationMirrors()) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      if (element.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return true;
      }
    }
    return false;
  }

  public static Optional<OkTypeAdaptersMirror> find(Element element) {
    return find(element.getAnnotationMirrors());
  }

  /**
   * Only the first matching mirror is wrapped; any later ones in the iterable are ignored.
   */
  public static Optional<OkTypeAdaptersMirror> find(Iterable<? extends AnnotationMirror> mirrors) {
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      if (element.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return Optional.of(new OkTypeAdaptersMirror(mirror));
      }
    }
    return Optional.absent();
  }

  /**
   * Throws IllegalStateException at the first mirror of a different type instead of skipping it;
   * an empty iterable produces an empty list.
   */
  public static ImmutableList<OkTypeAdaptersMirror> fromAll(Iterable<? extends AnnotationMirror> mirrors) {
    ImmutableList.Builder<OkTypeAdaptersMirror> builder = ImmutableList.builder();
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      Preconditions.checkState(element.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new OkTypeAdaptersMirror(mirror));
    }
    return builder.build();
  }

  public static OkTypeAdaptersMirror from(TypeElement element) {
    return new OkTypeAdaptersMirror(element);
  }

  /**
   * Wraps a single mirror, returning absent instead of failing when its type does not match.
   */
  public static Optional<OkTypeAdaptersMirror> from(AnnotationMirror mirror) {
    return find(Collections.singleton(mirror));
  }

  private OkTypeAdaptersMirror(TypeElement defaultAnnotationElement) {
    // quick checks that this is actually for the correct type of mirror
    Preconditions.checkArgument(defaultAnnotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)
        || defaultAnnotationElement.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    // No mirror is kept here, so getAnnotationMirror throws IllegalStateException for such
    // instances.
    this.annotationMirror = null;
  }

  private OkTypeAdaptersMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  private final AnnotationMirror annotationMirror;

  public AnnotationMirror getAnnotationMirror() {
    Preconditions.checkState(annotationMirror != null, "this is default mirror without originating AnnotationMirror");
    return annotationMirror;
  }

  @Override
  public Class<? extends Annotation>annotationType() {
    return OkJsonMirrors.OkTypeAdapters.class;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Every OkTypeAdaptersMirror equals every other regardless of the wrapped mirror, which is why
   * hashCode returns the same zero for all.
   */
  @Override
  public boolean equals(Object other) {
    if (other instanceof OkTypeAdaptersMirror) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "OkTypeAdaptersMirror:" + annotationMirror;
  }
}
