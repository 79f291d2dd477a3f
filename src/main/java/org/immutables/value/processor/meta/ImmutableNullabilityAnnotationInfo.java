package org.immutables.value.processor.meta;

import com.google.common.base.MoreObjects;
import com.google.common.collect.Interner;
import com.google.common.collect.Interners;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.lang.model.element.TypeElement;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "NullabilityAnnotationInfo", generator = "Immutables")
@Immutable
final class ImmutableNullabilityAnnotationInfo extends NullabilityAnnotationInfo {
  private final TypeElement element;
  private final transient String qualifiedName;
  private final transient String simpleName;

  private ImmutableNullabilityAnnotationInfo(TypeElement element) {
    this.element = Objects.requireNonNull(element, "element");
    this.qualifiedName = initShim.qualifiedName();
    this.simpleName = initShim.simpleName();
    this.initShim = null;
  }

  private ImmutableNullabilityAnnotationInfo(
      ImmutableNullabilityAnnotationInfo original,
      TypeElement element) {
    this.element = element;
    this.qualifiedName = initShim.qualifiedName();
    this.simpleName = initShim.simpleName();
    this.initShim = null;
  }

  // Computes derived attributes during construction and detects initializer cycles
  @Generated(from = "NullabilityAnnotationInfo", generator = "Immutables")
  private final class InitShim {
    private byte qualifiedNameBuildStage = STAGE_UNINITIALIZED;
    private String qualifiedName;

    String qualifiedName() {
      if (qualifiedNameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (qualifiedNameBuildStage == STAGE_UNINITIALIZED) {
        qualifiedNameBuildStage = STAGE_INITIALIZING;
        this.qualifiedName = Objects.requireNonNull(ImmutableNullabilityAnnotationInfo.super.qualifiedName(), "qualifiedName");
        qualifiedNameBuildStage = STAGE_INITIALIZED;
      }
      return this.qualifiedName;
    }

    private byte simpleNameBuildStage = STAGE_UNINITIALIZED;
    private String simpleName;

    String simpleName() {
      if (simpleNameBuildStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (simpleNameBuildStage == STAGE_UNINITIALIZED) {
        simpleNameBuildStage = STAGE_INITIALIZING;
        this.simpleName = Objects.requireNonNull(ImmutableNullabilityAnnotationInfo.super.simpleName(), "simpleName");
        simpleNameBuildStage = STAGE_INITIALIZED;
      }
      return this.simpleName;
    }

    private String formatInitCycleMessage() {
      List<String> attributes = new ArrayList<>();
      if (qualifiedNameBuildStage == STAGE_INITIALIZING) attributes.add("qualifiedName");
      if (simpleNameBuildStage == STAGE_INITIALIZING) attributes.add("simpleName");
      return "Cannot build NullabilityAnnotationInfo, attribute initializers form cycle " + attributes;
    }
  }

  private transient volatile InitShim initShim = new InitShim();

  @Override
  TypeElement element() {
    return element;
  }

  @Override
  String qualifiedName() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.qualifiedName()
        : this.qualifiedName;
  }

  @Override
  String simpleName() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.simpleName()
        : this.simpleName;
  }

  public final ImmutableNullabilityAnnotationInfo withElement(TypeElement value) {
    if (this.element == value) return this;
    TypeElement newValue = Objects.requireNonNull(value, "element");
    return validate(new ImmutableNullabilityAnnotationInfo(this, newValue));
  }

  // Instances are interned, so identity comparison is sufficient
  @Override
  public boolean equals(@Nullable Object another) {
    return this == another;
  }

  private boolean equalTo(ImmutableNullabilityAnnotationInfo another) {
    return qualifiedName.equals(another.qualifiedName)
        && simpleName.equals(another.simpleName);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + qualifiedName.hashCode();
    h += (h << 5) + simpleName.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("NullabilityAnnotationInfo")
        .omitNullValues()
        .add("qualifiedName", qualifiedName)
        .add("simpleName", simpleName)
        .toString();
  }

  private static final byte STAGE_INITIALIZING = -1;
  private static final byte STAGE_UNINITIALIZED = 0;
  private static final byte STAGE_INITIALIZED = 1;
  private transient volatile long lazyInitBitmap;

  private static final long AS_PREFIX_LAZY_INIT_BIT = 0x1L;
  private transient String asPrefix;

  @Override
  String asPrefix() {
    if ((lazyInitBitmap & AS_PREFIX_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & AS_PREFIX_LAZY_INIT_BIT) == 0) {
          this.asPrefix = Objects.requireNonNull(super.asPrefix(), "asPrefix");
          lazyInitBitmap |= AS_PREFIX_LAZY_INIT_BIT;
        }
      }
    }
    return asPrefix;
  }

  private static final long AS_LOCAL_PREFIX_LAZY_INIT_BIT = 0x2L;
  private transient String asLocalPrefix;

  @Override
  String asLocalPrefix() {
    if ((lazyInitBitmap & AS_LOCAL_PREFIX_LAZY_INIT_BIT) == 0) {
      synchronized (this) {
        if ((lazyInitBitmap & AS_LOCAL_PREFIX_LAZY_INIT_BIT) == 0) {
          this.asLocalPrefix = Objects.requireNonNull(super.asLocalPrefix(), "asLocalPrefix");
          lazyInitBitmap |= AS_LOCAL_PREFIX_LAZY_INIT_BIT;
        }
      }
    }
    return asLocalPrefix;
  }

  @Generated(from = "NullabilityAnnotationInfo", generator = "Immutables")
  private static class InternProxy {
    final ImmutableNullabilityAnnotationInfo instance;

    InternProxy(ImmutableNullabilityAnnotationInfo instance) {
      this.instance = instance;
    }

    @Override
    public boolean equals(@Nullable Object another) {
      return another != null
          && instance.equalTo(((InternProxy) another).instance);
    }

    @Override
    public int hashCode() {
      return instance.hashCode();
    }
  }

  private static final Interner<InternProxy> INTERNER = Interners.newStrongInterner();

  public static ImmutableNullabilityAnnotationInfo of(TypeElement element) {
    return validate(new ImmutableNullabilityAnnotationInfo(element));
  }

  private static ImmutableNullabilityAnnotationInfo validate(ImmutableNullabilityAnnotationInfo instance) {
    return INTERNER.intern(new InternProxy(instance)).instance;
  }

  /**
   * Creates an immutable copy of a {@link NullabilityAnnotationInfo} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NullabilityAnnotationInfo instance
   */
  public static ImmutableNullabilityAnnotationInfo copyOf(NullabilityAnnotationInfo instance) {
    if (instance instanceof ImmutableNullabilityAnnotationInfo) {
      return (ImmutableNullabilityAnnotationInfo) instance;
    }
    return of(instance.element());
  }
}
