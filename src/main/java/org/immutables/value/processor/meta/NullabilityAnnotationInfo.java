package org.immutables.value.processor.meta;

import javax.lang.model.element.TypeElement;

/**
 * A nullability annotation found on an attribute, written before the attribute's type.
 */
abstract class NullabilityAnnotationInfo {
  abstract TypeElement element();

  String qualifiedName() {
    return element().getQualifiedName().toString();
  }

  String simpleName() {
    return element().getSimpleName().toString();
  }

  String asPrefix() {
    return "@" + qualifiedName() + " ";
  }

  String asLocalPrefix() {
    return "@" + simpleName() + " ";
  }
}
