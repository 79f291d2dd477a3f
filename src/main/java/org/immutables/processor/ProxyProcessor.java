/*
 * Runs as the javac annotation processor. Each round it sorts every element carrying one of the
 * three supported annotations into one of two templates: classes marked @Encoding go to the
 * encoding template's list, and everything else goes to the visitor template's map, keyed by
 * qualified name. It then runs both templates. A fresh pair of templates is made in every call, so
 * nothing carries over from one round to the next.
 */
package org.immutables.processor;

import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

import org.immutables.generator.Templates;
import org.immutables.value.processor.Generator_Visitors;
import org.immutables.value.processor.encode.Encodings;
import org.immutables.value.processor.encode.Generator_Encodings;
import org.immutables.value.processor.meta.ValueType;

/**
 * The processor javac starts: each round, it hands the annotated types to the templates and runs
 * them.
 */
@SupportedAnnotationTypes({
    "org.immutables.value.Value.Enclosing",
    "org.immutables.trees.Trees.Visit",
    "org.immutables.encode.Encoding"})
public final class ProxyProcessor extends AbstractProcessor {
  @Override
  public SourceVersion getSupportedSourceVersion() {
    return SourceVersion.latestSupported();
  }

  @Override
  public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
    // Each template gets processing before generate runs, because its outputs write files and
    // report errors through it.
    Generator_Visitors visitors = new Generator_Visitors();
    visitors.processing = processingEnv;
    Generator_Encodings encodings = new Generator_Encodings();
    encodings.processing = processingEnv;
    for (TypeElement annotation : annotations) {
      for (Element element : round.getElementsAnnotatedWith(annotation)) {
        TypeElement type = (TypeElement) element;
        if (annotation.getQualifiedName().contentEquals("org.immutables.encode.Encoding")) {
          encodings.encodings.add(new Encodings.Encoding(processingEnv, type));
        } else {
          // A type carrying both Enclosing and Visit is reached once per annotation and put twice
          // under the same key, and the later ValueType replaces the earlier one.
          visitors.values.put(type.getQualifiedName().toString(), new ValueType(processingEnv, type));
        }
      }
    }
    // Both templates run even in a round with no annotated types, each on a fresh Invokation whose
    // collected text is not kept.
    visitors.generate().invoke(new Templates.Invokation());
    encodings.generate().invoke(new Templates.Invokation());
    // Returning false leaves the annotations unclaimed, so other processors still see them.
    return false;
  }
}
