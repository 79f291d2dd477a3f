package org.immutables.value.processor.meta;

/**
 * The names under which a value type is written.
 */
public final class Constitution {
  private Constitution() {}

  /** The forms of one type's name. */
  public static final class NameForms {
    private final String packageName;
    private final String relativeRaw;
    private final boolean isPublic;

    NameForms(String packageName, String relativeRaw, boolean isPublic) {
      this.packageName = packageName;
      this.relativeRaw = relativeRaw;
      this.isPublic = isPublic;
    }

    /** The name inside its package, without type arguments. */
    public String relativeRaw() {
      return relativeRaw;
    }

    public String access() {
      return isPublic ? "public " : "";
    }

    /** The qualified name. */
    @Override
    public String toString() {
      return packageName.isEmpty() ? relativeRaw : packageName + "." + relativeRaw;
    }
  }
}
