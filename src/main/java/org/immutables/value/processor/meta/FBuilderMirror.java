package org.immutables.value.processor.meta;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.lang.annotation.Annotation;
import java.util.Collections;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

public class FBuilderMirror implements BuilderMirrors.FBuilder {
	/**
	 * simpleName() reports Builder, even though the mirror interface is called FBuilder.
	 */
	public static final String QUALIFIED_NAME = "org.immutables.builder.Builder";
	public static final String MIRROR_QUALIFIED_NAME = "org.immutables.value.processor.meta.BuilderMirrors.FBuilder";

	/**
	 * Null only for default mirrors created from a TypeElement.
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
		return "Builder";
	}

	/**
	 * Check if for the given annotated element {@code FBuilder} annotation is present. This can be used as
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
	 * Find {@code FBuilder} annotation on a given annotated element.
	 *
	 * @param annotatedElement the annotated element to search for {@code FBuilder} annotation
	 * @return The instance of mirror, if annotation was found on an input
	 */
	public static Optional<FBuilderMirror> find(Element annotatedElement) {
		return find(annotatedElement.getAnnotationMirrors());
	}

	/**
	 * Finds {@code FBuilder} annotation among the given mirrors.
	 *
	 * @param annotationMirrors the iterable of mirrors
	 * @return The instance of mirror, if annotation was found on an input
	 */
	public static Optional<FBuilderMirror> find(Iterable<? extends AnnotationMirror> annotationMirrors) {
		for (AnnotationMirror annotation : annotationMirrors) {
			TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
			if (annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME)) {
				// Only the first match is returned. No match gives absent.
				return Optional.of(new FBuilderMirror(annotation));
			}
		}
		return Optional.absent();
	}

	/**
	 * Wraps every supplied mirror in this wrapper, with an assumption all mirrors
	 * are of that type.
	 *
	 * @param annotationMirrors the annotation mirrors
	 * @return the immutable list of mirrors of {@code FBuilder}
	 */
	public static ImmutableList<FBuilderMirror> fromAll(Iterable<? extends AnnotationMirror> annotationMirrors) {
		ImmutableList.Builder<FBuilderMirror> builder = ImmutableList.builder();
		for (AnnotationMirror annotation : annotationMirrors) {
			TypeElement annotationElement = (TypeElement) annotation.getAnnotationType().asElement();
			// A mirror of another type fails the call with IllegalStateException. An empty input
			// gives an empty list.
			Preconditions.checkState(annotationElement.getQualifiedName().contentEquals(QUALIFIED_NAME),
					"Supplied mirrors should all be of this annotation type");
			builder.add(new FBuilderMirror(annotation));
		}
		return builder.build();
	}

	/**
	 * Returns mirror for a default annotation for a {@code TypeElement} representing annotation type itself.
	 * All values of such mirror are set to defaults.
	 *
	 * @param defaultAnnotationElementType the default annotation element type
	 * @return the f builder mirror
	 */
	public static FBuilderMirror from(TypeElement defaultAnnotationElementType) {
		return new FBuilderMirror(defaultAnnotationElementType);
	}

	/**
	 * Returns mirror for a given annotation mirror of this type if any.
	 * This is shortcut for {@link #find(Iterable)} with {@code Collections.singleton(annotationMirror)}.
	 *
	 * @param annotationMirror the annotation mirror
	 * @return {@link Optional} possibly with mirror, if given annotation mirror is of annotation
	 */
	public static Optional<FBuilderMirror> from(AnnotationMirror annotationMirror) {
		return find(Collections.singleton(annotationMirror));
	}

	private FBuilderMirror(TypeElement defaultAnnotationElementType) {
		// Accepts the original name or BuilderMirrors.FBuilder; anything else throws
		// IllegalArgumentException.
		Preconditions.checkArgument(defaultAnnotationElementType.getQualifiedName().contentEquals(QUALIFIED_NAME)
				|| defaultAnnotationElementType.getQualifiedName().contentEquals(MIRROR_QUALIFIED_NAME));
		this.annotationMirror = null;
	}

	private FBuilderMirror(AnnotationMirror annotationMirror) {
		this.annotationMirror = annotationMirror;
	}

	/**
	 * Gets the original annotation mirror for this mirror.
	 *
	 * @return the annotation mirror instance, if present. Throws otherwise.
	 */
	public AnnotationMirror getAnnotationMirror() {
		// Default mirrors throw IllegalStateException here.
		Preconditions.checkState(annotationMirror != null, "this is default mirror without originating AnnotationMirror");
		return this.annotationMirror;
	}

	@Override
	public Class<? extends Annotation> annotationType() {
		return BuilderMirrors.FBuilder.class;
	}

	@Override
	public int hashCode() {
		// FBuilder declares no members, so the Annotation hash, a sum over members, is zero.
		return 0;
	}

	@Override
	public boolean equals(Object another) {
		// No members to compare, so any two instances are equal.
		if (another instanceof FBuilderMirror) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// A default mirror prints "FBuilderMirror:null".
		return "FBuilderMirror:" + this.annotationMirror;
	}
}
