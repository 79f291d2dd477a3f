package org.immutables.value.processor.encode;

import javax.annotation.ParametersAreNonnullByDefault;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@Generated(from = "Inflater", generator = "Immutables")
final class ImmutableInflater {
  private ImmutableInflater() {}
}
