package org.immutables.trees;

/**
 * Annotations for trees of value types.
 */
public final class Trees {
  private Trees() {}

  /**
   * Generates a visitor for the nested value types of an umbrella type annotated with
   * {@code @Value.Enclosing}.
   */
  public @interface Visit {}
}
