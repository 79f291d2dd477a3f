package org.immutables.value;

/**
 * Marks a generated type with the abstract type it comes from and the generator that wrote it.
 */
public @interface Generated {
  String from();
  String generator();
}
