/*
 * Groups empty annotation types; the DData, DDataInline and DDataIgnore mirror classes implement
 * the D-prefixed ones and return them from annotationType().
 */
package org.immutables.value.processor.meta;

public final class DatatypeMirrors {
  private DatatypeMirrors() {}
  public @interface DDataInline {}
  public @interface DDataIgnore {}
  public @interface DData {}
  public @interface DataInline {}
  public @interface DataIgnore {}
  public @interface Data {}
}
