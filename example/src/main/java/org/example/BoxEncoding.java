// An encoding of a boxed comparable value: the processor writes BoxEncodingEnabled.java beside it.
package org.example;

import java.io.IOException;
import java.util.Objects;

import org.immutables.encode.Encoding;

@Encoding
class BoxEncoding<T extends Comparable<T>> {
  @Encoding.Impl
  private T value;

  /**
   * Returns the boxed value.
   */
  @Encoding.Expose
  T get() {
    return value;
  }

  @Encoding.Of
  static <T extends Comparable<T>> T of(T value) throws IOException {
    // Null input fails here with an IOException, so no box is made without a value.
    return checked(value);
  }

  private static <T> T checked(T value) throws IOException {
    if (value == null) {
      throw new IOException("no value");
    }
    return value;
  }

  @Override
  public boolean equals(Object other) {
    // Only the boxed values are compared, so boxes with equal values are equal whatever their type
    // argument.
    return other instanceof BoxEncoding<?> && Objects.equals(value, ((BoxEncoding<?>) other).value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value);
  }

  @Override
  public String toString() {
    // For a value a, this yields Box "a" followed by a trailing newline.
    return "Box \"" + value + "\"\n";
  }

  static class Builder<T extends Comparable<T>> {
    private T value;

    @Encoding.Init
    void set(T value) {
      this.value = value;
    }

    @Encoding.IsInit
    boolean isSet() {
      // Setting null leaves this false, since an unset builder and one given null look the same.
      return value != null;
    }

    @Encoding.Copy
    void copy(T from) {
      set(from);
    }

    @Encoding.Build
    T build() {
      // Returns null if no value was set.
      return value;
    }
  }
}
