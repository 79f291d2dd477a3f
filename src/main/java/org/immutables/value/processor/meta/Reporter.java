/*
 * Reports errors for annotation processing: the abstract accessors supply a messager and an
 * optional element and annotation, and the with-methods are declared to return a reporter tied to
 * a given element or annotation. error formats its message with String.format and prints it at
 * whichever targets are set.
 */
package org.immutables.value.processor.meta;

import com.google.common.base.Optional;

import javax.annotation.processing.Messager;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.tools.Diagnostic;

/**
 * Prints messages through the messager, at its element and annotation when they are set.
 */
public abstract class Reporter {
  abstract Messager messager();

  abstract Optional<Element> element();

  abstract Optional<AnnotationMirror> annotation();

  public abstract Reporter withElement(Element element);

  public abstract Reporter withAnnotation(AnnotationMirror annotation);

  public void error(String message, Object... parameters) {
    // An absent element or annotation is passed as null, so the message attaches to less of the
    // source, or to none of it.
    messager().printMessage(Diagnostic.Kind.ERROR, String.format(message, parameters),
        element().orNull(), annotation().orNull());
  }
}
