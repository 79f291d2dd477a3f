package org.immutables.value;

/**
 * The annotations a user puts on the types the processor reads.
 */
public final class Value {
  private Value() {}

  /**
   * Marks an abstract value type.
   */
  public @interface Immutable {
    boolean builder() default true;
    boolean copy() default true;
  }

  /**
   * Marks an umbrella type whose nested value types are generated together.
   */
  public @interface Enclosing {}

  /**
   * Style of the generated code, read from the type, its enclosing types and its package.
   */
  public @interface Style {
    boolean strictBuilder() default false;
    boolean generateSuppressAllWarnings() default true;
  }
}
