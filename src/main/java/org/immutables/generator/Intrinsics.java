package org.immutables.generator;

import com.google.common.base.Function;

/**
 * The operations that compiled templates call.
 */
public final class Intrinsics {
  private Intrinsics() {}

  public static <T> Iterable<T> $in(Iterable<T> iterable) {
    return iterable;
  }

  public static boolean $if(boolean condition) {
    return condition;
  }

  /** A Boolean as is, null false, a char sequence when not empty, anything else true. */
  public static boolean $if(Object condition) {
    if (condition instanceof Boolean) {
      return (Boolean) condition;
    }
    if (condition instanceof CharSequence) {
      return ((CharSequence) condition).length() > 0;
    }
    return condition != null;
  }

  public static <T> T $cast(T value) {
    return value;
  }

  /** Writes the value. */
  public static void $(Templates.Invokation invokation, Object value) {
    invokation.out(String.valueOf(value));
  }

  public static void $(Templates.Invokation invokation, Templates.Invokable invokable, Object... parameters) {
    invokable.invoke(invokation, parameters);
  }

  /** Writes the function's result. */
  public static <F> void $(Templates.Invokation invokation, Function<F, ?> function, F argument) {
    $(invokation, function.apply(argument));
  }

  public static <F> Object $(Function<F, ?> function, F argument) {
    return function.apply(argument);
  }

  /** Concatenates the two values as strings. */
  public static String $(Object left, Object right) {
    return String.valueOf(left) + right;
  }

  public static <L, R, T> T $(L left, Templates.Binary<L, R, T> binary, R right) {
    return binary.apply(left, right);
  }

  /** Applies the first value, a function, to the second. */
  @SuppressWarnings("unchecked")
  public static Object $(Object... functionAndArgument) {
    return ((Function<Object, ?>) functionAndArgument[0]).apply(functionAndArgument[1]);
  }
}
