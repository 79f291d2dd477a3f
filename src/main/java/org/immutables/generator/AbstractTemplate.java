package org.immutables.generator;

import com.google.common.base.Function;

import java.io.IOException;
import java.io.Writer;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;

import org.immutables.value.processor.meta.ImmutableReporter;

/**
 * The base of the compiled templates: their entry point and the outputs they write to.
 */
public abstract class AbstractTemplate {
  /** The compilation the template writes into, set before it runs. */
  public ProcessingEnvironment processing;

  public abstract Templates.Invokable generate();

  protected final Function<Object, Boolean> not = value -> !Intrinsics.$if(value);

  protected final Output output = new Output();

  private static String render(Object body) {
    Templates.Invokation invokation = new Templates.Invokation();
    ((Templates.Invokable) body).invoke(invokation);
    return invokation.toString();
  }

  protected class Output {
    /** Writes a source file: package, simple name, originating element, body. */
    public final Templates.Invokable java = new Templates.Fragment(4) {
      @Override
      public void run(Templates.Invokation invokation) {
        String packageName = (String) invokation.param(0);
        String name = packageName.isEmpty() ? (String) invokation.param(1) : packageName + "." + invokation.param(1);
        Element originatingElement = (Element) invokation.param(2);
        try (Writer writer = processing.getFiler().createSourceFile(name, originatingElement).openWriter()) {
          writer.write(render(invokation.param(3)));
        } catch (IOException ex) {
          ImmutableReporter.of(processing.getMessager()).withElement(originatingElement)
              .error("Cannot write %s: %s", name, ex);
        }
      }
    };

    /** Reports its body as an error. */
    public final Templates.Invokable error = new Templates.Fragment(1) {
      @Override
      public void run(Templates.Invokation invokation) {
        ImmutableReporter.of(processing.getMessager()).error("%s", render(invokation.param(0)).trim());
      }
    };

    /** Writes its body trimmed into the current line. */
    public final Templates.Invokable trim = new Templates.Fragment(1) {
      @Override
      public void run(Templates.Invokation invokation) {
        invokation.out(render(invokation.param(0)).trim());
      }
    };
  }
}
