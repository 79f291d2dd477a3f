package org.immutables.value.processor.meta;

/**
 * Provides versions of each annotation missing at compile-time.
 */
public final class OkJsonMirrors {
  private OkJsonMirrors() {}

  public @interface OkQualifier {}
  /**
   * OkNamed has no default, so each usage must give name.
   */
  public @interface OkNamed {String name();}
  public @interface OkIgnore {}
  public @interface OkTypeAdapters {}
}
