package org.immutables.encode;

/**
 * Marks a class that encodes how an attribute type is stored, built and exposed. The nested
 * annotations mark the role of its fields and methods.
 */
public @interface Encoding {
  /** The field holding the implementation value. */
  @interface Impl {}

  /** An accessor exposing the value. */
  @interface Expose {}

  /** A static method making the implementation value. */
  @interface Of {}

  /** A builder method setting the value. */
  @interface Init {}

  /** A builder method telling whether the value was set. */
  @interface IsInit {}

  /** A builder method building the implementation value. */
  @interface Build {}

  /** A builder method copying a value into the builder. */
  @interface Copy {}
}
