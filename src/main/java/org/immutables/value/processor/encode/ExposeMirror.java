package org.immutables.value.processor.encode;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

/**
 * Wrapper for the {@code org.immutables.encode.Encoding.Expose} annotation, backed by an
 * {@link AnnotationMirror} obtained during annotation processing.
 *
 * @see Mirrors
 */
public class ExposeMirror implements Mirrors.Expose {
  /**
   * Name of the original annotation type as per Java Language Specification.
   * Useful for convenient substitutability.
   */
  public static final String QUALIFIED_NAME = "org.immutables.encode.Encoding.Expose";
  /** Name of the cute mirror type as per Java Language Specification. */
  public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.encode.Mirrors.Expose";

  /**
   * Qualified name of the mirror type.
   * Same as {@link #MIRROR_QUALIFIED_NAME}.
   */
  public static String mirrorQualifiedName() {
    return MIRROR_QUALIFIED_NAME;
  }
  
  /**
   * Qualified name of the original annotation type as per Java Language Specification.
   * Same as {@link #QUALIFIED_NAME}.
   */
  public static String qualifiedName() {
    return QUALIFIED_NAME;
  }
  
  /** Simple name of the annotation type. */
  public static String simpleName() {
    return "Expose";
  }

  /** Is true when the element carries this annotation. */
  public static boolean isPresent(Element annotatedElement) {
    for (AnnotationMirror mirror : annotatedElement.getAnnotationMirrors()) {
      // The annotation type of an annotation mirror is an annotation declaration, so this cast to
      // TypeElement holds.
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      // Only QUALIFIED_NAME matches here. An annotation named MIRROR_QUALIFIED_NAME is not treated
      // as present.
      if (element.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Finds the mirror of this annotation on the element.
   * @param element instrospected element
   * @return found mirror instance if underlying annotation is presented on the element
   * @see #find(Iterable)
   */
  public static Optional<ExposeMirror> find(Element element) {
    return find(element.getAnnotationMirrors());
  }

  /**
   * Finds single mirror of this annotation type in a list of annotations.
   * You can use it when you have {@code List<? extends AnnotationMirror>} available.
   * @param mirrors usually an list obtained by the {@code Element.getAnnotationMirrors()}
   * @return found mirror instance
   */
  public static Optional<ExposeMirror> find(Iterable<? extends AnnotationMirror> mirrors) {
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      if (element.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
        // The first matching mirror wins, and any later ones are ignored.
        return Optional.of(new ExposeMirror(mirror));
      }
    }
    return Optional.absent();
  }

  /**
   * Obtain all immutable mirror instances from a list of mirror annotations.
   * Useful to transform {@code List<[? extends AnnotationMirror>]} to a {@link ImmutableList}.
   * All elements of the input should be mirrors of this annotation class. So logical type of the
   * input is actually an immutable list of {@link ExposeMirror}, and no any other
   * annotation mirror types.
   * 
   * @param mirrors usually actual list from {@code getAnnotationMirrors()}
   * @return immutable list of the mirrors
   */
  public static ImmutableList<ExposeMirror> fromAll(
      Iterable<? extends AnnotationMirror> mirrors) {
    ImmutableList.Builder<ExposeMirror> builder =
        ImmutableList.builder();
    for (AnnotationMirror mirror : mirrors) {
      TypeElement element = (TypeElement) mirror.getAnnotationType().asElement();
      // This fails with IllegalStateException on the first mirror of another type, so a partly
      // built list is never returned.
      Preconditions.checkState(element.getQualifiedName().contentEquals(QUALIFIED_NAME),
          "Supplied mirrors should all be of this annotation type");
      builder.add(new ExposeMirror(mirror));
    }
    return builder.build();
  }

  /**
   * Creates a mirror from the annotation type element, without an AnnotationMirror instance.
   * @param element to initialize mirror
   * @return mirror without actual annotation mirror
   */
  public static ExposeMirror from(TypeElement element) {
    return new ExposeMirror(element);
  }

  /**
   * Construct mirror contained in the specified single mirror of the annotation type.
   * @param mirror any annotation mirror, Optional.absent() is returned if none matches
   * @return mirror of type ExposeMirror
   */
  public static Optional<ExposeMirror> from(AnnotationMirror mirror) {
    // The result is absent when the given mirror is of any other annotation type.
    return find(Collections.singleton(mirror));
  }

  /**
   * If {@code annotationMirror} is null, then this is a default object without an originating
   * annotation mirror.
   */
  private final AnnotationMirror annotationMirror;

  /**
   * Creates default instance without annotation mirror.
   * @param defaultAnnotationElement original or mirror annotation type element
   */
  private ExposeMirror(TypeElement defaultAnnotationElement) {
    // A default instance may come from either the original or the mirror type element. Any other
    // name throws IllegalArgumentException.
    Preconditions.checkArgument(
      defaultAnnotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)
      || defaultAnnotationElement.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
    // A null mirror marks the default instance, and getAnnotationMirror rejects it.
    this.annotationMirror = null;
  }

  /**
   * Creates regular instance with annotation mirror.
   * @param annotationMirror actual mirror
   */
  private ExposeMirror(AnnotationMirror annotationMirror) {
    // No type check happens here. Every caller has already matched QUALIFIED_NAME.
    this.annotationMirror = annotationMirror;
    
  }

  /**
   * Annotation mirror is present when instance is obtained from the model. Without original
   * annotation mirror it is a default instance obtained through {@link #from(TypeElement)}.
   * @return the annotation mirror
   * @throws IllegalStateException if the instance is default without annotation mirror
   */
  public AnnotationMirror getAnnotationMirror() {
    Preconditions.checkState(annotationMirror != null,
        "this is default mirror without originating AnnotationMirror");
    return annotationMirror;
  }
  
  /**
   * This reports the mirror interface, not the original annotation type.
   */
  @Override
  public Class<? extends Annotation> annotationType() {
    // returns the mirror annotation interface
    return Mirrors.Expose.class;
  }

  @Override
  public int hashCode() {
    // Every instance compares equal, so the hash must be one constant for all of them.
    return 0;
  }
  

  

  @Override
  public boolean equals(Object other) {
    if (other instanceof ExposeMirror) {
      // Equality ignores the wrapped mirror, so a default instance equals one taken from the
      // model.
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    // A default instance prints as "ExposeMirror:null".
    return "ExposeMirror:" + annotationMirror;
  }


}
