/*
 * Wraps an annotation mirror whose type has the qualified name in QUALIFIED_NAME and exposes it as
 * Mirrors.IsInit. The lookups read an element's annotation mirrors and match each one by its
 * annotation type's qualified name. isPresent and find stop at the first match, and fromAll
 * requires every supplied mirror to match. The TypeElement factory returns a default instance
 * without a mirror, so getAnnotationMirror throws on it. Every instance equals every other,
 * whatever mirror it wraps.
 */
package org.immutables.value.processor.encode;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

public class IsInitMirror
implements Mirrors.IsInit {
  /** Qualified name of the mirrored annotation. */
  public static final String QUALIFIED_NAME = "org.immutables.encode.Encoding.IsInit";
  /** The mirror qualified name of default annotation instance carrier class mirror. */
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.encode.Mirrors.IsInit";

  private final AnnotationMirror annotationMirror;

  public static String mirrorQualifiedName() {
    return MIRROR_QUALIFIED_NAME;
  }
  public static String qualifiedName() {
    return QUALIFIED_NAME;
  }
  public static String simpleName() {
    return "IsInit";
  }

  /**
   * Returns true on the first annotation whose type name matches, false when none do.
   */
  public static boolean isPresent(Element annotatedElement) {
    for (AnnotationMirror mirror : annotatedElement.getAnnotationMirrors()) {
      // The cast is sound since the element of an annotation type is a TypeElement.
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      if (element.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return true;
      }
    }
    return false;
  }

  public static Optional<IsInitMirror> find(Element element) {
    return find(element.getAnnotationMirrors());
  }

  public static Optional<IsInitMirror> find(
      Iterable<? extends AnnotationMirror> mirrors) {
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      if (element.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        // Later annotations of the same type are never reached; only the first is wrapped.
        return Optional.of(new IsInitMirror(mirror));
      }
    }
    return Optional.absent();
  }

  public static ImmutableList<IsInitMirror> fromAll(
      Iterable<? extends AnnotationMirror> mirrors) {
    ImmutableList.Builder<IsInitMirror> builder = ImmutableList.builder();
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      // A mismatched mirror anywhere in the input throws IllegalStateException, so the result is
      // all-or-nothing; no mirrors yields an empty list.
      Preconditions.checkState(element.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new IsInitMirror(mirror));
    }
    return builder.build();
  }

  public static IsInitMirror from(TypeElement element) {
    return new IsInitMirror(element);
  }

  /**
   * Reuses find on a one-element collection, so a mirror of another type yields absent instead of
   * an exception.
   */
  public static Optional<IsInitMirror> from(AnnotationMirror mirror) {
    return find(Collections.singleton(mirror));
  }


  private IsInitMirror(TypeElement defaultAnnotationElement) {
    // The type element must be the real annotation or the Mirrors.IsInit carrier; anything else
    // throws IllegalArgumentException.
    Preconditions.checkArgument(
        defaultAnnotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME) ||
        defaultAnnotationElement.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    // No originating mirror exists here; getAnnotationMirror checks for this null.
    this.annotationMirror = null;
  }

  private IsInitMirror(AnnotationMirror annotationMirror) {
    this.annotationMirror = annotationMirror;
  }

  /** Return original annotation mirror. Not present on the default instance. */
  public AnnotationMirror getAnnotationMirror() {
    Preconditions.checkState(annotationMirror!=null,
        "this is default mirror without originating AnnotationMirror");
    return annotationMirror;
  }

  /** Returns annotation type. */
  @Override
  public Class<? extends Annotation> annotationType() {
    return Mirrors.IsInit.class;
  }

  @Override
  public int hashCode() {
    // Every instance returns 0, consistent with equals accepting any IsInitMirror.
    return 0;
  }

  @Override
  public boolean equals(Object other) {
    if (other instanceof IsInitMirror) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    // The default instance prints as "IsInitMirror:null".
    return "IsInitMirror:" + annotationMirror;
  }

}
