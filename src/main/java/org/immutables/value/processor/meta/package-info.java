/**
 * Sets the Immutables strictBuilder style for value types in this package.
 */
@Value.Style(strictBuilder = true)
package org.immutables.value.processor.meta;

import org.immutables.value.Value;
