/*
 * Wraps an AnnotationMirror whose annotation type has the name in QUALIFIED_NAME, so callers can
 * test for, find and collect that annotation by name alone. Each static lookup walks the given
 * mirrors and compares each annotation type's qualified name with QUALIFIED_NAME. Matches are
 * wrapped through the private AnnotationMirror constructor. from(TypeElement) instead builds an
 * instance holding no mirror, and getAnnotationMirror throws on such an instance.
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

public class OkQualifierMirror implements OkJsonMirrors.OkQualifier {

  /**
   * Lookups match only this name; MIRROR_QUALIFIED_NAME is accepted only by the TypeElement
   * constructor.
   */
  public static final String QUALIFIED_NAME = "com.squareup.moshi.JsonQualifier";
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.meta.OkJsonMirrors.OkQualifier";

  public static String mirrorQualifiedName() {return MIRROR_QUALIFIED_NAME;}

  public static String qualifiedName() {return QUALIFIED_NAME;}

  public static String simpleName() {return "JsonQualifier";}

  /**
   * Stops at the first mirror whose type has QUALIFIED_NAME; an element without annotations gives
   * false.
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

  public static Optional<OkQualifierMirror> find(Element element) {
    return find(element.getAnnotationMirrors());
  }

  /**
   * Returns only the first match, so a repeated annotation still yields one result; use fromAll to
   * wrap every one.
   */
  public static Optional<OkQualifierMirror> find(Iterable<? extends AnnotationMirror> mirrors) {
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      if (element.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return Optional.of(new OkQualifierMirror(mirror));
      }
    }
    return Optional.absent();
  }

  /**
   * Unlike find, this rejects rather than skips: any mirror of another type throws
   * IllegalStateException, and an empty iterable gives an empty list.
   */
  public static ImmutableList<OkQualifierMirror> fromAll(Iterable<? extends AnnotationMirror> mirrors) {
    ImmutableList.Builder<OkQualifierMirror> builder = ImmutableList.builder();
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      Preconditions.checkState(element.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new OkQualifierMirror(mirror));
    }
    return builder.build();
  }

  public static OkQualifierMirror from(TypeElement element) {
    return new OkQualifierMirror(element);
  }

  /**
   * Gives absent, not an exception, when the mirror belongs to another annotation type.
   */
  public static Optional<OkQualifierMirror> from(AnnotationMirror mirror) {
    return find(Collections.singleton(mirror));
  }

  private OkQualifierMirror(TypeElement defaultAnnotationElement) {
    // quick checks that this is actually for the correct type of mirror
    Preconditions.checkArgument(defaultAnnotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)
        || defaultAnnotationElement.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    // Instances built here hold no mirror, so getAnnotationMirror throws and toString ends in
    // "null".
    this.annotationMirror = null;
  }

  private OkQualifierMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  private final AnnotationMirror annotationMirror;

  public AnnotationMirror getAnnotationMirror() {
    Preconditions.checkState(annotationMirror != null, "this is default mirror without originating AnnotationMirror");
    return annotationMirror;
  }

  @Override
  public Class<? extends Annotation>annotationType() {
    return OkJsonMirrors.OkQualifier.class;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Any two OkQualifierMirror instances are equal whatever mirror they hold; the constant hashCode
   * of zero keeps hashed collections consistent with that.
   */
  @Override
  public boolean equals(Object other) {
    if (other instanceof OkQualifierMirror) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "OkQualifierMirror:" + annotationMirror;
  }
}
