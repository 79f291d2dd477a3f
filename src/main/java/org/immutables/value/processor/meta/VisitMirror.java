/*
 * Wraps an AnnotationMirror whose annotation type carries the name in QUALIFIED_NAME, so callers
 * can check for, find or collect that annotation by comparing names. The static lookups go through
 * the supplied mirrors and test each annotation type's qualified name against QUALIFIED_NAME.
 * Matches are wrapped by the private AnnotationMirror constructor. from(TypeElement) creates an
 * instance without a mirror, and getAnnotationMirror throws when called on it.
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

public class VisitMirror implements TreesMirrors.Visit {

  /**
   * The lookups test only this name; MIRROR_QUALIFIED_NAME is accepted only when constructing from
   * a TypeElement.
   */
  public static final String QUALIFIED_NAME = "org.immutables.trees.Trees.Visit";
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.meta.TreesMirrors.Visit";

  public static String mirrorQualifiedName() {return MIRROR_QUALIFIED_NAME;}

  public static String qualifiedName() {return QUALIFIED_NAME;}

  public static String simpleName() {return "Visit";}

  /**
   * True as soon as one mirror's annotation type has QUALIFIED_NAME; false for no match or no
   * annotations.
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

  public static Optional<VisitMirror> find(Element element) {
    return find(element.getAnnotationMirrors());
  }

  /**
   * Wraps only the first matching mirror and returns absent when none matches.
   */
  public static Optional<VisitMirror> find(Iterable<? extends AnnotationMirror> mirrors) {
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      if (element.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return Optional.of(new VisitMirror(mirror));
      }
    }
    return Optional.absent();
  }

  /**
   * Mirrors of any other type throw IllegalStateException rather than being skipped; an empty
   * input returns an empty list.
   */
  public static ImmutableList<VisitMirror> fromAll(Iterable<? extends AnnotationMirror> mirrors) {
    ImmutableList.Builder<VisitMirror> builder = ImmutableList.builder();
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      Preconditions.checkState(element.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new VisitMirror(mirror));
    }
    return builder.build();
  }

  public static VisitMirror from(TypeElement element) {
    return new VisitMirror(element);
  }

  /**
   * Returns absent for a mirror of another annotation type instead of throwing.
   */
  public static Optional<VisitMirror> from(AnnotationMirror mirror) {
    return find(Collections.singleton(mirror));
  }

  private VisitMirror(TypeElement defaultAnnotationElement) {
    // quick checks that this is actually for the correct type of mirror
    Preconditions.checkArgument(defaultAnnotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)
        || defaultAnnotationElement.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    // The instance keeps no mirror, so getAnnotationMirror throws and toString prints "null" after
    // the prefix.
    this.annotationMirror = null;
  }

  private VisitMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  private final AnnotationMirror annotationMirror;

  public AnnotationMirror getAnnotationMirror() {
    Preconditions.checkState(annotationMirror != null, "this is default mirror without originating AnnotationMirror");
    return annotationMirror;
  }

  @Override
  public Class<? extends Annotation>annotationType() {
    return TreesMirrors.Visit.class;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * All VisitMirror instances compare equal whichever mirror they hold, and the fixed hashCode of
   * zero matches that.
   */
  @Override
  public boolean equals(Object other) {
    if (other instanceof VisitMirror) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return "VisitMirror:" + annotationMirror;
  }
}
