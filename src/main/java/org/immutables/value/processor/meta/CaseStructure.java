package org.immutables.value.processor.meta;

import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.List;

/**
 * The value types nested in an umbrella type, and the attribute types they implement.
 */
public final class CaseStructure {
  public final List<ValueType> implementedTypes;
  /** Whether a type, by its name, is one of the implemented types. */
  public final Function<Object, Boolean> isImplementedType = this::isImplemented;
  /** The implemented types that are subtypes of a named type. */
  public final Function<String, List<ValueType>> knownSubtypes = this::subtypesOf;
  /** Each attribute value type that is not implemented itself, to its known subtypes. */
  public final SetMultimap<String, ValueType> subtypeUsages = LinkedHashMultimap.create();

  CaseStructure(List<ValueType> implementedTypes) {
    this.implementedTypes = ImmutableList.copyOf(implementedTypes);
    for (ValueType type : implementedTypes) {
      for (ValueAttribute attribute : type.getSettableAttributes()) {
        String valueType = attribute.getUnwrappedValueElementType();
        if (!isImplemented(valueType)) {
          subtypeUsages.putAll(valueType, subtypesOf(valueType));
        }
      }
    }
  }

  private boolean isImplemented(Object type) {
    for (ValueType implemented : implementedTypes) {
      if (implemented.typeValue().toString().equals(type.toString())) {
        return true;
      }
    }
    return false;
  }

  private List<ValueType> subtypesOf(String typeName) {
    ImmutableList.Builder<ValueType> subtypes = ImmutableList.builder();
    for (ValueType implemented : implementedTypes) {
      if (implemented.isSubtypeOf(typeName)) {
        subtypes.add(implemented);
      }
    }
    return subtypes.build();
  }
}
