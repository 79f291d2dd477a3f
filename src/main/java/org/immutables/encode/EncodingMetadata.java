package org.immutables.encode;

/**
 * The members of an encoding, written by the processor on the {@code <Name>Enabled} annotation type.
 */
public @interface EncodingMetadata {
  String name();

  String[] imports();

  String[] typeParams();

  Element[] elements();

  /** One field or method of the encoding. */
  @interface Element {
    String name();

    String[] tags();

    String naming();

    String stdNaming();

    String type();

    String[] typeParams();

    String[] params();

    String[] doc();

    String[] annotations();

    String code();

    String[] thrown();
  }
}
