/*
 * Models Java types as small immutable objects whose toString prints their source form, built from
 * compiler type mirrors by Factory. from recurses through type arguments, array components and
 * wildcard bounds, so a mirror for Map<String, List<T>> becomes nested References around a
 * Variable. parameters turns type parameter elements into TypeParam entries that keep only their
 * non-Object bounds. A Factory holds no state, so any number of calls on one instance are
 * independent.
 */
package org.immutables.value.processor.encode;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nullable;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.TypeParameterElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.type.WildcardType;

/**
 * A small model of a Java type; {@code toString()} gives its source form.
 */
public abstract class Type {
  /**
   * The package-private constructor keeps subclasses to this package.
   */
  Type() {}

  /** A primitive type, or void. */
  public static final class Primitive extends Type {
    final String name;

    Primitive(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /** A declared type, with its type arguments. */
  public static final class Reference extends Type {
    final String name;
    final ImmutableList<Type> arguments;

    Reference(String name, List<Type> arguments) {
      this.name = name;
      this.arguments = ImmutableList.copyOf(arguments);
    }

    @Override
    public String toString() {
      // Arguments are joined by comma and space, so Map of String and Integer prints
      // java.util.Map<java.lang.String, java.lang.Integer>.
      return arguments.isEmpty() ? name : name + "<" + Joiner.on(", ").join(arguments) + ">";
    }
  }

  public static final class Array extends Type {
    final Type element;

    Array(Type element) {
      this.element = element;
    }

    @Override
    public String toString() {
      // Nested arrays recurse: int[][] is an Array of an Array of Primitive int and prints
      // int[][].
      return element + "[]";
    }
  }

  /** A use of a type variable. */
  public static final class Variable extends Type {
    final String name;

    Variable(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  /** A wildcard, with its bound: {@code ?}, {@code ? extends A} or {@code ? super A}. */
  public static final class Wildcard extends Type {
    final String keyword;
    final @Nullable Type bound;

    Wildcard(String keyword, @Nullable Type bound) {
      this.keyword = keyword;
      this.bound = bound;
    }

    @Override
    public String toString() {
      // A null bound prints a bare question mark whatever the keyword.
      return bound == null ? "?" : "? " + keyword + " " + bound;
    }
  }

  /** The type variables in scope, with their bounds. */
  public static final class Parameters {
    final ImmutableList<EncodedElement.TypeParam> variables;

    Parameters(List<EncodedElement.TypeParam> variables) {
      this.variables = ImmutableList.copyOf(variables);
    }
  }

  /** Makes types from the compiler's type mirrors. */
  public static final class Factory {
    public Type from(TypeMirror type) {
      switch (type.getKind()) {
      case DECLARED:
        ImmutableList.Builder<Type> arguments = ImmutableList.builder();
        for (TypeMirror argument : ((DeclaredType) type).getTypeArguments()) {
          arguments.add(from(argument));
        }
        TypeElement element = (TypeElement) ((DeclaredType) type).asElement();
        // The qualified name is used even for nested types, so Map.Entry prints
        // java.util.Map.Entry.
        return new Reference(element.getQualifiedName().toString(), arguments.build());
      case ARRAY:
        return new Array(from(((ArrayType) type).getComponentType()));
      case TYPEVAR:
        // The variable is printed by the name the compiler shows, such as T.
        return new Variable(type.toString());
      case WILDCARD:
        WildcardType wildcard = (WildcardType) type;
        // The super bound is checked first, since a wildcard carries at most one bound. An
        // unbounded wildcard has neither, gets extends with a null bound, and so prints as a bare
        // question mark.
        if (wildcard.getSuperBound() != null) {
          return new Wildcard("super", from(wildcard.getSuperBound()));
        }
        return new Wildcard("extends", wildcard.getExtendsBound() == null ? null : from(wildcard.getExtendsBound()));
      default:
        // Every other kind, including primitives, void and any kind not handled above, falls back
        // to the mirror's own string form.
        return new Primitive(type.toString());
      }
    }

    /** The given type variables, each with its bounds other than {@code java.lang.Object}. */
    public Parameters parameters(List<? extends TypeParameterElement> elements) {
      ImmutableList.Builder<EncodedElement.TypeParam> variables = ImmutableList.builder();
      for (TypeParameterElement e : elements) {
        ImmutableList.Builder<Type> bounds = ImmutableList.builder();
        for (TypeMirror bound : e.getBounds()) {
          // Compares the bound's string form to java.lang.Object, so an unbounded T, whose only
          // bound is Object, gets an empty bound list and prints as plain T.
          if (!bound.toString().equals(Object.class.getName())) {
            bounds.add(from(bound));
          }
        }
        variables.add(new EncodedElement.TypeParam(e.getSimpleName().toString(), bounds.build()));
      }
      return new Parameters(variables.build());
    }
  }
}
