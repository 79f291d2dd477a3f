/*
 * Describes one encoding as an abstract value with a generated builder: name, imports, type
 * parameters, type factory and an ordered element list. Each tag lookup scans that list for the
 * first element carrying its tag and yields null when none has it. crossReferencedMethods finds
 * which elements are called from the code of another element.
 */
package org.immutables.value.processor.encode;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.regex.Pattern;

import javax.annotation.Nullable;

/**
 * The description of an encoding: its elements, each picked by its tag.
 */
abstract class EncodingInfo {
  abstract String name();

  abstract ImmutableSet<String> imports();

  abstract Type.Parameters typeParameters();

  abstract Type.Factory typeFactory();

  abstract ImmutableList<EncodedElement> element();

  /**
   * Order decides ties: if two elements share a tag, the one earlier in element() is returned.
   */
  private @Nullable EncodedElement first(EncodedElement.Tag tag) {
    for (EncodedElement e : element()) {
      if (e.tags().contains(tag)) {
        return e;
      }
    }
    return null;
  }

  public @Nullable EncodedElement builderCopy() {
    return first(EncodedElement.Tag.BUILDER_COPY);
  }

  public @Nullable EncodedElement isWasInit() {
    return first(EncodedElement.Tag.IS_INIT);
  }

  public EncodedElement from() {
    return first(EncodedElement.Tag.FROM);
  }

  public EncodedElement impl() {
    return first(EncodedElement.Tag.IMPL);
  }

  public EncodedElement build() {
    return first(EncodedElement.Tag.BUILD);
  }

  public EncodedElement equals() {
    return first(EncodedElement.Tag.EQUALS);
  }

  public EncodedElement hash() {
    return first(EncodedElement.Tag.HASH);
  }

  public EncodedElement string() {
    return first(EncodedElement.Tag.TO_STRING);
  }

  /** Names of the elements that the code of another element calls. */
  ImmutableSet<String> crossReferencedMethods() {
    ImmutableSet.Builder<String> names = ImmutableSet.builder();
    for (EncodedElement called : element()) {
      // Matches the name as a whole word directly followed by an open parenthesis. For an element
      // named set, the body of copy, set(from), counts as a call, but reset( would not, since no
      // word boundary precedes the s.
      Pattern call = Pattern.compile("\\b" + Pattern.quote(called.name()) + "\\(");
      for (EncodedElement caller : element()) {
        // Skipping the element itself keeps a recursive call from marking it as cross-referenced.
        if (caller != called && call.matcher(caller.code()).find()) {
          names.add(called.name());
        }
      }
    }
    return names.build();
  }

  static class Builder extends ImmutableEncodingInfo.Builder {}
}
