package org.immutables.value.processor.encode;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

/**
 * A field or method of an encoding, with the tags that give its role.
 */
public final class EncodedElement {
  public enum Tag {
    IMPL, EXPOSE, INIT, IS_INIT, FROM, BUILD, BUILDER_COPY, EQUALS, HASH, TO_STRING
  }

  /** A type parameter: {@code T} or {@code T extends A & B}. */
  public static final class TypeParam {
    final String name;
    final ImmutableList<Type> bounds;

    TypeParam(String name, List<Type> bounds) {
      this.name = name;
      this.bounds = ImmutableList.copyOf(bounds);
    }

    @Override
    public String toString() {
      return bounds.isEmpty() ? name : name + " extends " + Joiner.on(" & ").join(bounds);
    }
  }

  /** A method parameter: {@code type name}. */
  public static final class Param {
    final String name;
    final Type type;

    Param(String name, Type type) {
      this.name = name;
      this.type = type;
    }

    @Override
    public String toString() {
      return type + " " + name;
    }
  }

  private final String name;
  private final Set<Tag> tags;
  private final Type type;
  private final ImmutableList<TypeParam> typeParams;
  private final ImmutableList<Param> params;
  private final ImmutableList<String> doc;
  private final ImmutableList<String> annotations;
  private final String code;
  private final ImmutableList<Type> thrown;

  EncodedElement(
      String name,
      Set<Tag> tags,
      Type type,
      List<TypeParam> typeParams,
      List<Param> params,
      List<String> doc,
      List<String> annotations,
      String code,
      List<Type> thrown) {
    this.name = name;
    this.tags = Sets.immutableEnumSet(tags);
    this.type = type;
    this.typeParams = ImmutableList.copyOf(typeParams);
    this.params = ImmutableList.copyOf(params);
    this.doc = ImmutableList.copyOf(doc);
    this.annotations = ImmutableList.copyOf(annotations);
    this.code = code;
    this.thrown = ImmutableList.copyOf(thrown);
  }

  public String name() {
    return name;
  }

  public Set<Tag> tags() {
    return tags;
  }

  /** {@code *} for the implementation field and exposed accessors, else {@code *} and the name. */
  public String naming() {
    if (tags.contains(Tag.IMPL) || tags.contains(Tag.EXPOSE)) {
      return "*";
    }
    return "*" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
  }

  public String standardNaming() {
    if (tags.contains(Tag.EXPOSE)) {
      return "GET";
    }
    return tags.contains(Tag.INIT) ? "INIT" : "NONE";
  }

  public Type type() {
    return type;
  }

  public List<TypeParam> typeParams() {
    return typeParams;
  }

  public List<Param> params() {
    return params;
  }

  /** The lines of its javadoc. */
  public List<String> doc() {
    return doc;
  }

  /** Its annotations other than the encoding's own, in source form. */
  public List<String> annotations() {
    return annotations;
  }

  /** The method body or field initializer, empty when none. */
  public String code() {
    return code;
  }

  public List<Type> thrown() {
    return thrown;
  }
}
