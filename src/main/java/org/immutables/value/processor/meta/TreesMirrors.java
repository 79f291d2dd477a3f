package org.immutables.value.processor.meta;

/**
 * Provides versions of each annotation missing at compile-time.
 */
public final class TreesMirrors {
  private TreesMirrors() {}

  public @interface Visit {}
}
