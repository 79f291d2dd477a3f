package org.immutables.value.processor.meta;

import javax.lang.model.element.Element;

import org.immutables.value.Value;

/**
 * The style of a type, read from the nearest {@code @Value.Style}: on the type, its enclosing types
 * or its package.
 */
public final class StyleInfo {
  private final boolean generateSuppressAllWarnings;

  private StyleInfo(boolean generateSuppressAllWarnings) {
    this.generateSuppressAllWarnings = generateSuppressAllWarnings;
  }

  public boolean generateSuppressAllWarnings() {
    return generateSuppressAllWarnings;
  }

  public static StyleInfo of(Element element) {
    for (Element e = element; e != null; e = e.getEnclosingElement()) {
      Value.Style style = e.getAnnotation(Value.Style.class);
      if (style != null) {
        return new StyleInfo(style.generateSuppressAllWarnings());
      }
    }
    return new StyleInfo(true);
  }
}
