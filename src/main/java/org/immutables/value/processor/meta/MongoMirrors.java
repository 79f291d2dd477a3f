package org.immutables.value.processor.meta;

/**
 * Provides versions of each annotation missing at compile-time.
 */
public final class MongoMirrors {
  private MongoMirrors() {}

  public @interface Id {}
  /**
   * Every Repository member has a default, so a bare usage is valid.
   */
  public @interface Repository {
    String value() default "";
    String collection() default "";
    boolean readonly() default false;
    boolean index() default true;
  }
}
