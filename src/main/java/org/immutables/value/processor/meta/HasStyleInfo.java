/*
 * Exposes a style and a fallback nullable kind; isTypeuse is true only for SPECIFIED_TYPEUSE and
 * JSPECIFY.
 */
package org.immutables.value.processor.meta;

public interface HasStyleInfo {
	StyleInfo style();

	FallbackNullableKind fallbackNullableKind();

	enum FallbackNullableKind {
		UNSPECIFIED,
		SPECIFIED,
		SPECIFIED_TYPEUSE,
		JSPECIFY;

		boolean isTypeuse() {
			return this == SPECIFIED_TYPEUSE || this == JSPECIFY;
		}
	}
}
