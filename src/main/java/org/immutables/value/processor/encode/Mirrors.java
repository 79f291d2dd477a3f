package org.immutables.value.processor.encode;

/**
 * Provides versions of each annotation missing at compile-time.
 */
public final class Mirrors {
  private Mirrors() {}

  public @interface Expose {}
  public @interface Init {}
  public @interface IsInit {}
}
