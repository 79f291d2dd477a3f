package org.immutables.value.processor.meta;

/**
 * Provides versions of each annotation missing at compile-time.
 */
public final class SerialMirrors {
  private SerialMirrors() {}

  public @interface Structural {}
  public @interface AllStructural {}
  /**
   * Version has no default, so every usage must supply value.
   */
  public @interface Version {long value();}
}
