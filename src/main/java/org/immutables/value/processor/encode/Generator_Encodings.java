/*
 * Generates one Java source file for each encoding in the inherited encodings collection. Each
 * file declares an empty annotation named after the encoding plus "Enabled", and an
 * @EncodingMetadata annotation on it records the encoding's name, imports, type parameters and
 * every element. The generate method hands out a dispatch fragment that runs renderGenerate, which
 * asks output.java to create each file and supplies an inline fragment. That fragment calls
 * generateEncoding with the encoding, whose renderGenerateEncoding reads it as its single
 * parameter and writes the file body. Both render methods use output, literal and not from
 * Encodings.
 */
package org.immutables.value.processor.encode;

import com.google.common.base.Function;

import org.immutables.generator.Intrinsics;
import org.immutables.generator.Templates;

public class Generator_Encodings extends Encodings {

@Override
public  Templates.Invokable generate() {
  return generate;
}

/**
 * Index 0 routes run to renderGenerate; arity 0 because that template takes no parameters.
 */
private final Templates.Invokable generate = new FragmentDispatch(0, 0);

void renderGenerate(Templates.Invokation invokation) {
  invokation.dl();
  invokation.ln();
  Templates.Iteration iteration1 = new Templates.Iteration();
  for (Encodings.Encoding enc : Intrinsics.$in(encodings)){
    invokation.dl();
    invokation.ln();
    // The arguments to output.java are the package, the annotation's simple name (name "Foo" gives
    // "FooEnabled"), the encoding's type, and a fragment that produces the file content; a new
    // fragment is built on each pass so it captures that pass's enc.
    Intrinsics.$(invokation, output.java, new Object[]{enc.$$package, Intrinsics.$(enc.name, "Enabled"), enc.typeEncoding, new Templates.Fragment(0){
      @Override
      public void run(Templates.Invokation invokation){
        invokation.dl();
        invokation.ln();
        // Passes enc as the one argument that renderGenerateEncoding reads through param(0).
        Intrinsics.$(invokation, Generator_Encodings.this.generateEncoding, new Object[]{enc});
        invokation.ln();
        invokation.dl();
      }
    }});
    invokation.ln();
    invokation.dl();
    iteration1.index++;
    iteration1.first = false;
  }
  invokation.dl();
  invokation.ln();
  invokation.dl();
}
    

Templates.Invokable generateEncoding() {
  return generateEncoding;
}

/**
 * Index 1 with arity 1: the single argument is the Encoding whose file is rendered.
 */
private final Templates.Invokable generateEncoding = new FragmentDispatch(1, 1);

void renderGenerateEncoding(Templates.Invokation invokation) {
  invokation.dl();
  // The parameter must be an Encodings.Encoding, as supplied by the fragment built in
  // renderGenerate.
  Encodings.Encoding enc = (Encodings.Encoding)Intrinsics.<Object>$cast(invokation.param(0));
  invokation.ln();
  invokation.out("package ");
  Intrinsics.$(invokation, enc.$$package);
  invokation.out(";").ln();
  invokation.ln();
  invokation.out("@org.immutables.encode.EncodingMetadata(").ln();
  // The name is package-qualified: package "a.b" and name "Foo" give "a.b.Foo".
  invokation.out("  name = \"");
  Intrinsics.$(invokation, enc.$$package);
  invokation.out(".");
  Intrinsics.$(invokation, enc.name);
  invokation.out("\",").ln();
  invokation.out("  imports = {").ln();
  Templates.Iteration iteration1 = new Templates.Iteration();
  for (String imp : Intrinsics.$in(enc.generatedImports)){
    invokation.dl();
    invokation.dl();
    // The separator is written before every item except the first, so there is no trailing comma;
    // imports a and b render as "a", a comma, then "b", each on its own line indented four spaces.
    if (Intrinsics.$if(Intrinsics.$(not, iteration1.first))) {
      invokation.dl();
      invokation.out(",");
    }
    invokation.dl();
    invokation.ln();
    invokation.out("    ");
    Intrinsics.$(invokation, literal.string, imp);
    invokation.dl();
    iteration1.index++;
    iteration1.first = false;
  }
  invokation.dl();
  invokation.ln();
  invokation.out("  },").ln();
  invokation.out("  typeParams = {");
  Templates.Iteration iteration11 = new Templates.Iteration();
  // Type parameters stay on one line separated by ", ", and each passes through literal itself,
  // cast to Function, rather than through literal.string.
  for (String p : Intrinsics.$in(enc.typeParams)){
    invokation.dl();
    invokation.dl();
    if (Intrinsics.$if(Intrinsics.$(not, iteration11.first))) {
      invokation.dl();
      invokation.out(", ");
    }
    invokation.dl();
    Intrinsics.$(invokation, (Function) literal, p);
    invokation.dl();
    iteration11.index++;
    iteration11.first = false;
  }
  invokation.dl();
  invokation.out("},").ln();
  invokation.out("  elements = {").ln();
  Templates.Iteration iteration12 = new Templates.Iteration();
  // Each element becomes one nested @EncodingMetadata.Element annotation; elements are separated
  // by commas the same way as imports, each starting on a new line.
  for (EncodedElement el : Intrinsics.$in(enc.allElements)){
    invokation.dl();
    invokation.dl();
    if (Intrinsics.$if(Intrinsics.$(not, iteration12.first))) {
      invokation.dl();
      invokation.out(",");
    }
    invokation.dl();
    invokation.ln();
    invokation.out("    @org.immutables.encode.EncodingMetadata.Element(").ln();
    invokation.out("      name = ");
    Intrinsics.$(invokation, literal.string, el.name());
    invokation.out(",").ln();
    invokation.out("      tags = {");
    Templates.Iteration iteration2 = new Templates.Iteration();
    // The nested lists (tags, typeParams, params, doc, annotations, thrown) all use the same
    // first-item check with a ", " separator, and each item is written through literal.string.
    for (EncodedElement.Tag t : Intrinsics.$in(el.tags())){
      invokation.dl();
      invokation.dl();
      if (Intrinsics.$if(Intrinsics.$(not, iteration2.first))) {
        invokation.dl();
        invokation.out(", ");
      }
      invokation.dl();
      Intrinsics.$(invokation, literal.string, t);
      invokation.dl();
      iteration2.index++;
      iteration2.first = false;
    }
    invokation.dl();
    invokation.out("},").ln();
    invokation.out("      naming = ");
    Intrinsics.$(invokation, literal.string, el.naming());
    invokation.out(",").ln();
    invokation.out("      stdNaming = ");
    Intrinsics.$(invokation, literal.string, el.standardNaming());
    invokation.out(",").ln();
    invokation.out("      type = ");
    Intrinsics.$(invokation, literal.string, el.type());
    invokation.out(",").ln();
    invokation.out("      typeParams = {");
    Templates.Iteration iteration21 = new Templates.Iteration();
    for (EncodedElement.TypeParam t : Intrinsics.$in(el.typeParams())){
      invokation.dl();
      invokation.dl();
      if (Intrinsics.$if(Intrinsics.$(not, iteration21.first))) {
        invokation.dl();
        invokation.out(", ");
      }
      invokation.dl();
      Intrinsics.$(invokation, literal.string, t);
      invokation.dl();
      iteration21.index++;
      iteration21.first = false;
    }
    invokation.dl();
    invokation.out("},").ln();
    invokation.out("      params = {");
    Templates.Iteration iteration22 = new Templates.Iteration();
    for (EncodedElement.Param p : Intrinsics.$in(el.params())){
      invokation.dl();
      invokation.dl();
      if (Intrinsics.$if(Intrinsics.$(not, iteration22.first))) {
        invokation.dl();
        invokation.out(", ");
      }
      invokation.dl();
      Intrinsics.$(invokation, literal.string, p);
      invokation.dl();
      iteration22.index++;
      iteration22.first = false;
    }
    invokation.dl();
    invokation.out("},").ln();
    invokation.out("      doc = {");
    Templates.Iteration iteration23 = new Templates.Iteration();
    for (String d : Intrinsics.$in(el.doc())){
      invokation.dl();
      invokation.dl();
      if (Intrinsics.$if(Intrinsics.$(not, iteration23.first))) {
        invokation.dl();
        invokation.out(", ");
      }
      invokation.dl();
      Intrinsics.$(invokation, literal.string, d);
      invokation.dl();
      iteration23.index++;
      iteration23.first = false;
    }
    invokation.dl();
    invokation.out("},").ln();
    invokation.out("      annotations = {");
    Templates.Iteration iteration24 = new Templates.Iteration();
    for (String a : Intrinsics.$in(el.annotations())){
      invokation.dl();
      invokation.dl();
      if (Intrinsics.$if(Intrinsics.$(not, iteration24.first))) {
        invokation.dl();
        invokation.out(", ");
      }
      invokation.dl();
      Intrinsics.$(invokation, literal.string, a);
      invokation.dl();
      iteration24.index++;
      iteration24.first = false;
    }
    invokation.dl();
    invokation.out("},").ln();
    invokation.out("      code = ");
    Templates.Iteration iteration25 = new Templates.Iteration();
    // The code member holds the result of applying the encoding's linkage to this element, written
    // as a single string literal rather than a list.
    String l = (String)Intrinsics.<Object>$cast(Intrinsics.$(enc.linkage, el));
    invokation.dl();
    Intrinsics.$(invokation, literal.string, l);
    invokation.dl();
    iteration25.index++;
    iteration25.first = false;
    invokation.dl();
    invokation.out(",").ln();
    invokation.out("      thrown = {");
    Templates.Iteration iteration26 = new Templates.Iteration();
    for (Type t : Intrinsics.$in(el.thrown())){
      invokation.dl();
      invokation.dl();
      if (Intrinsics.$if(Intrinsics.$(not, iteration26.first))) {
        invokation.dl();
        invokation.out(", ");
      }
      invokation.dl();
      Intrinsics.$(invokation, literal.string, t);
      invokation.dl();
      iteration26.index++;
      iteration26.first = false;
    }
    invokation.dl();
    // Thrown is the last member, so its closing brace has no trailing comma.
    invokation.out("}").ln();
    invokation.out("    )");
    invokation.dl();
    iteration12.index++;
    iteration12.first = false;
  }
  invokation.dl();
  invokation.ln();
  invokation.out("  }").ln();
  invokation.out(")").ln();
  // The generated annotation type has no members and carries all its data in the metadata
  // annotation; name "Foo" yields "public @interface FooEnabled {}".
  invokation.out("public @interface ");
  Intrinsics.$(invokation, enc.name);
  invokation.out("Enabled {}").ln();
  invokation.dl();
}
    

    /**
     * Lets one Fragment subclass stand for both templates: index picks the render method and arity
     * goes to Templates.Fragment, and an index other than 0 or 1 renders nothing.
     */
    private class FragmentDispatch extends Templates.Fragment {
       private final int index;
       FragmentDispatch(int arity, int index) {
          super(arity);
          this.index = index;
       }
       @Override
       public void run(Templates.Invokation invokation) {
         switch (this.index) {
           case 0:
             renderGenerate(invokation);
             break;
           case 1:
             renderGenerateEncoding(invokation);
             break;
         }
       }
    }
}
