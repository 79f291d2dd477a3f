package org.immutables.value.processor;

import com.google.common.base.Function;

import java.util.LinkedHashMap;
import java.util.Map;

import org.immutables.generator.AbstractTemplate;
import org.immutables.generator.Templates;
import org.immutables.value.processor.meta.ValueType;

/**
 * The base of the visitor template: the round's value types and the helpers the template calls.
 */
public abstract class Visitors extends AbstractTemplate {
  /** The round's types annotated {@code @Value.Enclosing} or {@code @Trees.Visit}, by qualified name. */
  public final Map<String, ValueType> values = new LinkedHashMap<>();

  final Function<String, String> toUpper = name -> Character.toUpperCase(name.charAt(0)) + name.substring(1);

  /** The last segment of a qualified name, without type arguments. */
  final Function<String, String> simplifyName = name -> {
    String raw = name.contains("<") ? name.substring(0, name.indexOf('<')) : name;
    return raw.substring(raw.lastIndexOf('.') + 1);
  };

  final String guava = "com.google.common";

  final Templates.Binary<Boolean, Boolean, Boolean> or = (left, right) -> left || right;

  final Templates.Binary<Boolean, Boolean, Boolean> and = (left, right) -> left && right;

  /** Whether the named annotation type is on the compilation's class path. */
  final Templates.Binary<ValueType, String, Boolean> allowsClasspathAnnotation =
      (type, annotation) -> processing.getElementUtils().getTypeElement(annotation) != null;
}
