/*
 * Exercises EncodingInfo.Builder on hand-made EncodedElement values, each with type int and only
 * the given name, code and tags. This isolates tag selection and the builder's checks.
 * picksElementsByTag checks that each role resolves to the exact element passed and which names
 * count as cross-referenced. builderRules checks the builder's failures for a repeated name, a
 * missing type factory and a missing IMPL element.
 */
package org.immutables.value.processor.encode;

import com.google.common.collect.ImmutableSet;

import java.util.List;

import org.immutables.value.processor.encode.EncodedElement.Tag;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EncodingInfoTest {
  /**
   * One factory is shared by all tests and passed both to the builder and for type parameters.
   */
  static final Type.Factory types = new Type.Factory();

  static EncodedElement element(String name, String code, Tag... tags) {
    return new EncodedElement(name, ImmutableSet.copyOf(tags), new Type.Primitive("int"),
        List.of(), List.of(), List.of(), List.of(), code, List.of());
  }

  static EncodingInfo.Builder builder() {
    return new EncodingInfo.Builder()
        .name("Enc")
        .typeParameters(types.parameters(List.of()));
  }

  @Test
  public void picksElementsByTag() {
    EncodedElement impl = element("value", "", Tag.IMPL);
    EncodedElement expose = element("get", "{ return value; }", Tag.EXPOSE);
    EncodedElement from = element("of", "{ return helper(x); }", Tag.FROM);
    // A second FROM element; the test expects the first one, from, to be chosen.
    EncodedElement laterFrom = element("of2", "", Tag.FROM);
    EncodedElement helper = element("helper", "{ return x; }");
    EncodedElement equals = element("equals", "{ return value == other.value; }", Tag.EQUALS);
    EncodedElement hash = element("hashCode", "{ return value; }", Tag.HASH);
    EncodedElement string = element("toString", "{ return \"\" + value; }", Tag.TO_STRING);
    EncodedElement init = element("set", "{ this.value = value; }", Tag.INIT);
    EncodedElement isInit = element("isSet", "{ return set; }", Tag.IS_INIT);
    EncodedElement copy = element("copy", "{ set(from.get()); }", Tag.BUILDER_COPY);
    EncodedElement build = element("build", "{ return value; }", Tag.BUILD);

    EncodingInfo info = builder().typeFactory(types)
        .addElement(impl, expose, from, laterFrom, helper, equals, hash, string, init, isInit, copy, build)
        .build();

    assertSame(impl, info.impl());
    assertSame(from, info.from());
    assertSame(build, info.build());
    assertSame(equals, info.equals());
    assertSame(hash, info.hash());
    assertSame(string, info.string());
    assertSame(copy, info.builderCopy());
    assertSame(isInit, info.isWasInit());
    // The expected set holds the EXPOSE, untagged and INIT element names, and none of the elements
    // picked by role above.
    assertEquals(ImmutableSet.of("get", "helper", "set"), info.crossReferencedMethods());
  }

  @Test
  public void builderRules() {
    try {
      // builder() has already set a name, so setting one again must throw IllegalStateException.
      builder().name("Again");
      fail();
    } catch (IllegalStateException expected) {
    }
    try {
      builder().build();
      fail();
    } catch (IllegalStateException expected) {
      // Building without a type factory fails, and the message names the missing typeFactory.
      assertTrue(expected.getMessage().contains("typeFactory"));
    }
    EncodedElement from = element("of", "", Tag.FROM);
    try {
      builder().typeFactory(types).addElement(from).build();
      fail();
    } catch (NullPointerException expected) {
      // Without an IMPL element, build throws NullPointerException whose message is exactly impl.
      assertEquals("impl", expected.getMessage());
    }
  }
}
