/*
 * Holds nested annotation types that mirror classes such as FBuilderMirror return from
 * annotationType(); the private constructor keeps the holder itself from being instantiated.
 */
package org.immutables.value.processor.meta;

/**
 * Shallow mirrors to access-protected annotations for builder features
 */
public final class BuilderMirrors {

	private BuilderMirrors() {
		/* uninstantiable */
	}

	public @interface AccessibleFields {
	}

	public @interface Factory {
	}

	public @interface FBuilder {
	}

	public @interface FConstructor {
	}

	public @interface FInclude {
		Class<?>[] value();
	}

	public @interface FParameter {
	}

	public @interface Switch {
		String defaultName() default "";
	}

}
