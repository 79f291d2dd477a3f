package org.immutables.value.processor;

import java.util.Map;

import org.immutables.generator.Intrinsics;
import org.immutables.generator.Templates;
import org.immutables.value.processor.meta.CaseStructure;
import org.immutables.value.processor.meta.Constitution;
import org.immutables.value.processor.meta.ValueAttribute;
import org.immutables.value.processor.meta.ValueType;

public class Generator_Visitors extends Visitors {
  @Override
  public Templates.Invokable generate() {
    return generate;
  }

  private final Templates.Invokable generate = new FragmentDispatch(0, 0);

  void writeGenerate(Templates.Invokation invokation) {
    invokation.dl();
    invokation.ln();
    invokation.out("  ");
    Templates.Iteration typeIteration = new Templates.Iteration();
    for (ValueType type : Intrinsics.$in(values.values())) {
      if (Intrinsics.$if(type.isGenerateVisitor())) {
        invokation.dl();
        invokation.ln();
        invokation.out("    ");
        invokation.dl();
        if (Intrinsics.$if(type.kind().isEnclosing())) {
          invokation.dl();
          invokation.ln();
          Templates.Iteration enclosingIteration = new Templates.Iteration();
          final String visitorClassname = Intrinsics.$cast(Intrinsics.$((String) Intrinsics.$(toUpper, type.name()), "Visitor"));
          invokation.dl();
          invokation.ln();
          Intrinsics.$(invokation, output.java, new Object[]{
            type.$$package(),

            visitorClassname,

            type.element,

            new Templates.Fragment(0) {
              @Override
              public void run(Templates.Invokation invokation) {
                invokation.dl();
                invokation.ln();
                Intrinsics.$(invokation, (Object) type.sourceHeader());
                invokation.ln();
                Intrinsics.$(invokation, generateVisitor, new Object[]{
                  type,

                  visitorClassname});
                invokation.ln();
                invokation.dl();
              }
            }});
          invokation.ln();
          invokation.dl();
          enclosingIteration.index++;
          enclosingIteration.first = false;
          invokation.dl();
          invokation.ln();
          invokation.out("    ");
        } else if (true) {
          invokation.dl();
          invokation.ln();
          Intrinsics.$(invokation, output.error, new Object[]{
            new Templates.Fragment(0) {
              @Override
              public void run(Templates.Invokation invokation) {
                invokation.dl();
                invokation.ln();
                invokation.out("Use @Trees.Visit to annotate umbrella class with @Value.Enclosing").ln();
                invokation.dl();
              }
            }});
          invokation.ln();
          invokation.out("    ");
        }
        invokation.dl();
        invokation.ln();
        invokation.out("  ");
        invokation.dl();
        typeIteration.index++;
        typeIteration.first = false;
      }
    }
    invokation.dl();
    invokation.ln();
    invokation.dl();
  }

  Templates.Invokable generateVisitor() {
    return generateVisitor;
  }

  private final Templates.Invokable generateVisitor = new FragmentDispatch(2, 1);

  void writeGenerateVisitor(Templates.Invokation invokation) {
    invokation.dl();
    final ValueType visitorType = (ValueType) Intrinsics.$cast(invokation.param(0));
    final String visitorClassname = invokation.param(1).toString();
    invokation.ln();
    invokation.dl();
    if (Intrinsics.$if(visitorType.$$package())) {
      invokation.dl();
      invokation.ln();
      invokation.out("package ");
      Intrinsics.$(invokation, visitorType.$$package());
      invokation.out(";").ln();
    }
    invokation.dl();
    invokation.ln();
    invokation.ln();
    invokation.dl();
    if (Intrinsics.$if(visitorType.isGenerateSuppressAllWarnings())) {
      invokation.dl();
      invokation.out("@SuppressWarnings(\"all\")");
    }
    invokation.dl();
    invokation.ln();
    invokation.dl();
    if (Intrinsics.$if(Intrinsics.$(visitorType, allowsClasspathAnnotation, "javax.annotation.ParametersAreNonnullByDefault"))) {
      invokation.dl();
      invokation.ln();
      invokation.out("@javax.annotation.ParametersAreNonnullByDefault").ln();
    }
    invokation.dl();
    invokation.ln();
    invokation.dl();
    if (Intrinsics.$if(Intrinsics.$(visitorType, allowsClasspathAnnotation, "javax.annotation.processing.Generated"))) {
      invokation.dl();
      invokation.ln();
      invokation.out("@javax.annotation.processing.Generated(\"org.immutables.processor.ProxyProcessor\")").ln();
    } else if (true && Intrinsics.$if(Intrinsics.$(visitorType, allowsClasspathAnnotation, "javax.annotation.Generated"))) {
      invokation.dl();
      invokation.ln();
      invokation.out("@javax.annotation.Generated(\"org.immutables.processor.ProxyProcessor\")").ln();
    }
    invokation.dl();
    invokation.ln();
    invokation.dl();
    if (Intrinsics.$if(Intrinsics.$(visitorType, allowsClasspathAnnotation, "org.immutables.value.Generated"))) {
      invokation.dl();
      invokation.ln();
      invokation.out("@org.immutables.value.Generated(from = \"");
      Intrinsics.$(invokation, visitorType.typeAbstract().relativeRaw());
      invokation.out("\", generator = \"Visitors\")").ln();
    }
    invokation.dl();
    invokation.ln();
    Intrinsics.$(invokation, visitorType.typeValue().access());
    invokation.out("abstract class ");
    Intrinsics.$(invokation, visitorClassname);
    invokation.out(" {").ln();
    invokation.out("  protected ");
    Intrinsics.$(invokation, visitorClassname);
    invokation.out("() {}").ln();
    invokation.out("  ");
    Templates.Iteration typeIteration = new Templates.Iteration();
    final CaseStructure cases = Intrinsics.$cast(visitorType.getCases());
    for (ValueType type : Intrinsics.$in(cases.implementedTypes)) {
      final Constitution.NameForms valueForms = Intrinsics.$cast(type.typeValue());
      final Constitution.NameForms immutableForms = Intrinsics.$cast(type.typeImmutable());
      final String simpleName = Intrinsics.$cast(type.name());
      final Boolean useCopy = Intrinsics.$cast(Intrinsics.$(Boolean.valueOf(type.isUseBuilder()), or, Intrinsics.$(Boolean.valueOf(type.isUseCopyConstructor()), and, Boolean.valueOf(type.isUseCopyMethods()))));
      invokation.dl();
      invokation.ln();
      invokation.ln();
      invokation.out("  public void case");
      Intrinsics.$(invokation, simpleName);
      invokation.out("(");
      Intrinsics.$(invokation, valueForms);
      invokation.out(" value) {").ln();
      invokation.out("    ");
      Templates.Iteration settableIteration = new Templates.Iteration();
      for (ValueAttribute v : Intrinsics.$in(type.getSettableAttributes())) {
        invokation.dl();
        invokation.ln();
        invokation.out("    as");
        Intrinsics.$(invokation, simpleName);
        Intrinsics.$(invokation, visitAttributeSuffix, new Object[]{
          v});
        invokation.out("(value, value.");
        Intrinsics.$(invokation, v.names.get);
        invokation.out("());").ln();
        invokation.out("    ");
        invokation.dl();
        settableIteration.index++;
        settableIteration.first = false;
      }
      invokation.dl();
      invokation.ln();
      invokation.out("  }").ln();
      invokation.out("  ");
      Templates.Iteration attributeIteration = new Templates.Iteration();
      for (ValueAttribute a : Intrinsics.$in(type.getSettableAttributes())) {
        invokation.dl();
        invokation.ln();
        invokation.out("    ");
        invokation.dl();
        if (Intrinsics.$if(a.isNullable())) {
          invokation.dl();
          invokation.ln();
          invokation.ln();
          invokation.out("  protected void as");
          Intrinsics.$(invokation, simpleName);
          Intrinsics.$(invokation, visitAttributeSuffix, new Object[]{
            a});
          invokation.out("(");
          Intrinsics.$(invokation, valueForms);
          invokation.out(" value, ");
          Intrinsics.$(invokation, a.atNullability());
          Intrinsics.$(invokation, a.getType());
          invokation.out(" nullable) {").ln();
          invokation.out("    if (nullable != null) {").ln();
          invokation.out("      as");
          Intrinsics.$(invokation, simpleName);
          Intrinsics.$(invokation, toUpper, a.name());
          invokation.out("(value, nullable);").ln();
          invokation.out("    }").ln();
          invokation.out("  }").ln();
          invokation.out("    ");
        } else if (Intrinsics.$if(a.isOptionalType())) {
          invokation.dl();
          invokation.ln();
          invokation.ln();
          invokation.out("  protected void as");
          Intrinsics.$(invokation, simpleName);
          Intrinsics.$(invokation, visitAttributeSuffix, new Object[]{
            a});
          invokation.out("(");
          Intrinsics.$(invokation, valueForms);
          invokation.out(" value, ");
          Intrinsics.$(invokation, a.getType());
          invokation.out(" optional) {").ln();
          invokation.out("    if (optional.");
          final ValueAttribute optionalPresentAttr = Intrinsics.$cast(a);
          invokation.dl();
          if (Intrinsics.$if(Intrinsics.$(Boolean.valueOf(optionalPresentAttr.isFugueOptional()), or, Boolean.valueOf(optionalPresentAttr.isJavaslangOptional())))) {
            invokation.dl();
            invokation.out("isDefined");
          } else if (true) {
            invokation.dl();
            invokation.out("isPresent");
          }
          invokation.dl();
          invokation.out("()");
          invokation.out(") {").ln();
          invokation.out("      as");
          Intrinsics.$(invokation, simpleName);
          Intrinsics.$(invokation, toUpper, a.name());
          invokation.out("(value, optional.");
          final ValueAttribute optionalGetAttr = Intrinsics.$cast(a);
          invokation.dl();
          if (Intrinsics.$if(optionalGetAttr.isJdkSpecializedOptional())) {
            invokation.dl();
            invokation.out("getAs");
            Intrinsics.$(invokation, toUpper, optionalGetAttr.getElementType());
          } else if (true) {
            invokation.dl();
            invokation.out("get");
          }
          invokation.dl();
          invokation.out("()");
          invokation.out(");").ln();
          invokation.out("      return;").ln();
          invokation.out("    }").ln();
          invokation.out("  }").ln();
          invokation.out("    ");
        } else if (Intrinsics.$if(a.isCollectionType())) {
          invokation.dl();
          invokation.ln();
          invokation.ln();
          invokation.out("  protected void as");
          Intrinsics.$(invokation, simpleName);
          Intrinsics.$(invokation, visitAttributeSuffix, new Object[]{
            a});
          invokation.out("(");
          Intrinsics.$(invokation, valueForms);
          invokation.out(" value, ");
          Intrinsics.$(invokation, a.getType());
          invokation.out(" elements) {").ln();
          invokation.out("    for (");
          Intrinsics.$(invokation, a.getUnwrappedElementType());
          invokation.out(" e : elements) {").ln();
          invokation.out("      as");
          Intrinsics.$(invokation, simpleName);
          Intrinsics.$(invokation, toUpper, a.name());
          invokation.out("(value, e);").ln();
          invokation.out("    }").ln();
          invokation.out("  }").ln();
          invokation.out("    ");
        } else if (Intrinsics.$if(a.isMapType())) {
          invokation.dl();
          invokation.ln();
          invokation.out("      ");
          Templates.Iteration entryIteration = new Templates.Iteration();
          final String consumedElementType = Intrinsics.$cast(a.getConsumedElementType());
          final String unwrappedKey = Intrinsics.$cast(a.getUnwrappedElementType());
          final String wrappedKey = Intrinsics.$cast(a.getWrappedElementType());
          final String unwrappedValue = Intrinsics.$cast(a.getUnwrappedSecondaryElementType());
          final String wrappedValue = Intrinsics.$cast(a.getWrappedSecondaryElementType());
          invokation.dl();
          invokation.ln();
          invokation.out("  ");
          new Templates.Fragment(0) {
            @Override
            public void run(Templates.Invokation invokation) {
              invokation.dl();
              final Templates.Invokable mappingType = this;
              invokation.dl();
              if (Intrinsics.$if(a.isMultimapType())) {
                invokation.dl();
                Intrinsics.$(invokation, guava);
                invokation.out(".collect.Multimap");
              } else if (true) {
                invokation.dl();
                invokation.out("java.util.Map");
              }
              invokation.dl();
              invokation.out("<");
              Intrinsics.$(invokation, wrappedKey);
              invokation.out(", ");
              Intrinsics.$(invokation, wrappedValue);
              invokation.out(">");
              invokation.dl();
            }
          };
          invokation.dl();
          invokation.ln();
          invokation.out("  ");
          new Templates.Fragment(0) {
            @Override
            public void run(Templates.Invokation invokation) {
              invokation.dl();
              final Templates.Invokable mappingConstruct = this;
              invokation.dl();
              if (Intrinsics.$if(a.isMultimapType())) {
                invokation.dl();
                Intrinsics.$(invokation, guava);
                invokation.out(".collect.ArrayListMultimap.create(entries.size(), 3)");
              } else if (true) {
                invokation.dl();
                invokation.out("new java.util.LinkedHashMap<");
                Intrinsics.$(invokation, wrappedKey);
                invokation.out(", ");
                Intrinsics.$(invokation, wrappedValue);
                invokation.out(">(entries.size())");
              }
              invokation.dl();
              invokation.dl();
            }
          };
          invokation.dl();
          invokation.ln();
          invokation.ln();
          invokation.out("  protected void as");
          Intrinsics.$(invokation, simpleName);
          Intrinsics.$(invokation, visitAttributeSuffix, new Object[]{
            a});
          invokation.out("(");
          Intrinsics.$(invokation, valueForms);
          invokation.out(" value, ");
          Intrinsics.$(invokation, a.getType());
          invokation.out(" entries) {").ln();
          invokation.out("    for (java.util.Map.Entry<");
          Intrinsics.$(invokation, wrappedKey);
          invokation.out(", ");
          Intrinsics.$(invokation, wrappedValue);
          invokation.out("> entry : entries.");
          invokation.dl();
          if (Intrinsics.$if(a.isMultimapType())) {
            invokation.dl();
            invokation.out("entries()");
          } else if (true) {
            invokation.dl();
            invokation.out("entrySet()");
          }
          invokation.dl();
          invokation.out(") {").ln();
          invokation.out("      as");
          Intrinsics.$(invokation, simpleName);
          Intrinsics.$(invokation, toUpper, a.name());
          invokation.out("(value, entry.getValue());").ln();
          invokation.out("    }").ln();
          invokation.out("  }").ln();
          invokation.out("      ");
          invokation.dl();
          entryIteration.index++;
          entryIteration.first = false;
          invokation.dl();
          invokation.ln();
          invokation.out("    ");
        }
        invokation.dl();
        invokation.ln();
        invokation.out("  ");
        Templates.Iteration valueIteration = new Templates.Iteration();
        final String valueElementType = Intrinsics.$cast(a.getUnwrappedValueElementType());
        invokation.dl();
        invokation.ln();
        invokation.ln();
        invokation.out("  protected void as");
        Intrinsics.$(invokation, simpleName);
        Intrinsics.$(invokation, toUpper, a.name());
        invokation.out("(");
        Intrinsics.$(invokation, valueForms);
        invokation.out(" value, ");
        Intrinsics.$(invokation, valueElementType);
        invokation.out(" attribute) {").ln();
        invokation.out("    ");
        invokation.dl();
        if (Intrinsics.$if(Intrinsics.$(cases.isImplementedType, valueElementType))) {
          invokation.dl();
          invokation.ln();
          invokation.out("    case");
          Intrinsics.$(invokation, simplifyName, valueElementType);
          invokation.out("(attribute);").ln();
          invokation.out("    ");
        } else if (true) {
          invokation.dl();
          invokation.ln();
          invokation.out("      ");
          Templates.Iteration subtypeIteration = new Templates.Iteration();
          for (ValueType subtype : (Iterable<ValueType>) Intrinsics.$in((Iterable) Intrinsics.$(cases.knownSubtypes, valueElementType))) {
            invokation.dl();
            invokation.ln();
            invokation.out("    if (attribute instanceof ");
            Intrinsics.$(invokation, subtype.typeValue());
            invokation.out(") {").ln();
            invokation.out("      as");
            Intrinsics.$(invokation, simplifyName, valueElementType);
            invokation.out("((");
            Intrinsics.$(invokation, subtype.typeValue());
            invokation.out(") attribute);").ln();
            invokation.out("      return;").ln();
            invokation.out("    }").ln();
            invokation.out("      ");
            invokation.dl();
            subtypeIteration.index++;
            subtypeIteration.first = false;
          }
          invokation.dl();
          invokation.ln();
          invokation.out("    ");
        }
        invokation.dl();
        invokation.ln();
        invokation.out("  }").ln();
        invokation.out("  ");
        invokation.dl();
        valueIteration.index++;
        valueIteration.first = false;
        invokation.dl();
        invokation.ln();
        invokation.out("  ");
        invokation.dl();
        attributeIteration.index++;
        attributeIteration.first = false;
      }
      invokation.dl();
      invokation.ln();
      invokation.out("  ");
      invokation.dl();
      typeIteration.index++;
      typeIteration.first = false;
    }
    invokation.dl();
    invokation.ln();
    invokation.out("  ");
    Templates.Iteration usageIteration = new Templates.Iteration();
    final CaseStructure usageCases = Intrinsics.$cast(visitorType.getCases());
    for (Map.Entry<String, ValueType> e : Intrinsics.$in(usageCases.subtypeUsages.entries())) {
      final String k = Intrinsics.$cast(e.getKey());
      final ValueType v = Intrinsics.$cast(e.getValue());
      final Constitution.NameForms t = Intrinsics.$cast(v.typeValue());
      invokation.dl();
      invokation.ln();
      invokation.ln();
      invokation.out("  protected void as");
      Intrinsics.$(invokation, simplifyName, e.getKey());
      invokation.out("(");
      Intrinsics.$(invokation, t);
      invokation.out(" value) {").ln();
      invokation.out("  ");
      invokation.dl();
      if (Intrinsics.$if(Intrinsics.$(new Object[]{
        usageCases.isImplementedType, t}))) {
        invokation.dl();
        invokation.ln();
        invokation.out("    case");
        Intrinsics.$(invokation, v.name());
        invokation.out("(value);").ln();
        invokation.out("  ");
      }
      invokation.dl();
      invokation.ln();
      invokation.out("  }").ln();
      invokation.out("  ");
      invokation.dl();
      usageIteration.index++;
      usageIteration.first = false;
    }
    invokation.dl();
    invokation.ln();
    invokation.out("}").ln();
    invokation.dl();
  }

  Templates.Invokable visitAttributeSuffix() {
    return visitAttributeSuffix;
  }

  private final Templates.Invokable visitAttributeSuffix = new FragmentDispatch(1, 2);

  void writeVisitAttributeSuffix(Templates.Invokation invokation) {
    invokation.dl();
    final ValueAttribute a = (ValueAttribute) Intrinsics.$cast(invokation.param(0));
    Intrinsics.$(invokation, toUpper, a.name());
    Intrinsics.$(invokation, output.trim, new Object[]{
      new Templates.Fragment(0) {
        @Override
        public void run(Templates.Invokation invokation) {
          invokation.dl();
          invokation.ln();
          invokation.dl();
          if (Intrinsics.$if(a.isNullable())) {
            invokation.dl();
            invokation.out("Nullable").ln();
          } else if (Intrinsics.$if(a.isFugueOptional())) {
            invokation.dl();
            invokation.out("Option").ln();
          } else if (Intrinsics.$if(a.isOptionalType())) {
            invokation.dl();
            invokation.out("Optional").ln();
          } else if (Intrinsics.$if(a.isMapType())) {
            invokation.dl();
            invokation.out("Entries").ln();
          } else if (Intrinsics.$if(a.isCollectionType())) {
            invokation.dl();
            invokation.out("Elements").ln();
          }
          invokation.dl();
          invokation.ln();
          invokation.dl();
        }
      }});
    invokation.dl();
  }

  Templates.Invokable optionalGet() {
    return optionalGet;
  }

  private final Templates.Invokable optionalGet = new FragmentDispatch(1, 3);

  void writeOptionalGet(Templates.Invokation invokation) {
    invokation.dl();
    final ValueAttribute a = (ValueAttribute) Intrinsics.$cast(invokation.param(0));
    invokation.dl();
    if (Intrinsics.$if(a.isJdkSpecializedOptional())) {
      invokation.dl();
      invokation.out("getAs");
      Intrinsics.$(invokation, toUpper, a.getElementType());
    } else if (true) {
      invokation.dl();
      invokation.out("get");
    }
    invokation.dl();
    invokation.out("()");
    invokation.dl();
  }

  Templates.Invokable optionalEmpty() {
    return optionalEmpty;
  }

  private final Templates.Invokable optionalEmpty = new FragmentDispatch(1, 4);

  void writeOptionalEmpty(Templates.Invokation invokation) {
    invokation.dl();
    final ValueAttribute a = (ValueAttribute) Intrinsics.$cast(invokation.param(0));
    Intrinsics.$(invokation, a.getRawType());
    invokation.out(".");
    invokation.dl();
    if (Intrinsics.$if(a.isJdkOptional())) {
      invokation.dl();
      invokation.out("empty");
    } else if (Intrinsics.$if(Intrinsics.$(Boolean.valueOf(a.isFugueOptional()), or, Boolean.valueOf(a.isJavaslangOptional())))) {
      invokation.dl();
      invokation.out("none");
    } else if (true) {
      invokation.dl();
      invokation.out("absent");
    }
    invokation.dl();
    invokation.out("()");
    invokation.dl();
  }

  Templates.Invokable optionalOf() {
    return optionalOf;
  }

  private final Templates.Invokable optionalOf = new FragmentDispatch(1, 5);

  void writeOptionalOf(Templates.Invokation invokation) {
    invokation.dl();
    final ValueAttribute a = (ValueAttribute) Intrinsics.$cast(invokation.param(0));
    Intrinsics.$(invokation, a.getRawType());
    invokation.out(".");
    invokation.dl();
    if (Intrinsics.$if(Intrinsics.$(not, Boolean.valueOf(a.isOptionalAcceptNullable())))) {
      invokation.dl();
      invokation.dl();
      if (Intrinsics.$if(Intrinsics.$(Boolean.valueOf(a.isFugueOptional()), or, Boolean.valueOf(a.isJavaslangOptional())))) {
        invokation.dl();
        invokation.out("some");
      } else if (true) {
        invokation.dl();
        invokation.out("of");
      }
      invokation.dl();
    } else if (Intrinsics.$if(a.isJdkOptional())) {
      invokation.dl();
      invokation.out("ofNullable");
    } else if (Intrinsics.$if(a.isFugueOptional())) {
      invokation.dl();
      invokation.out("option");
    } else if (Intrinsics.$if(a.isJavaslangOptional())) {
      invokation.dl();
      invokation.out("of");
    } else if (true) {
      invokation.dl();
      invokation.out("fromNullable");
    }
    invokation.dl();
    invokation.dl();
  }

  Templates.Invokable optionalPresent() {
    return optionalPresent;
  }

  private final Templates.Invokable optionalPresent = new FragmentDispatch(1, 6);

  void writeOptionalPresent(Templates.Invokation invokation) {
    invokation.dl();
    final ValueAttribute a = (ValueAttribute) Intrinsics.$cast(invokation.param(0));
    invokation.dl();
    if (Intrinsics.$if(Intrinsics.$(Boolean.valueOf(a.isFugueOptional()), or, Boolean.valueOf(a.isJavaslangOptional())))) {
      invokation.dl();
      invokation.out("isDefined");
    } else if (true) {
      invokation.dl();
      invokation.out("isPresent");
    }
    invokation.dl();
    invokation.out("()");
    invokation.dl();
  }

  private class FragmentDispatch extends Templates.Fragment {
    private final int index;

    FragmentDispatch(int arity, int index) {
      super(arity);
      this.index = index;
    }

    @Override
    public void run(Templates.Invokation invokation) {
      switch (index) {
        case 0:
          writeGenerate(invokation);
          break;
        case 1:
          writeGenerateVisitor(invokation);
          break;
        case 2:
          writeVisitAttributeSuffix(invokation);
          break;
        case 3:
          writeOptionalGet(invokation);
          break;
        case 4:
          writeOptionalEmpty(invokation);
          break;
        case 5:
          writeOptionalOf(invokation);
          break;
        case 6:
          writeOptionalPresent(invokation);
          break;
      }
    }
  }
}
