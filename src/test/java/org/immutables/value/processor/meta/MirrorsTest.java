/*
 * Compiles two small sources with javac's task API, with annotation processing off, and uses the
 * resulting elements to check AllStructuralMirror's static look-ups: presence, find, fromAll, from
 * on a type element and from on a mirror. It also checks that mirrorQualifiedName on three mirror
 * classes returns the canonical name of the matching nested annotation. source is public so that
 * ProxyProcessorTest can build in-memory sources with it.
 */
package org.immutables.value.processor.meta;

import com.google.common.base.Optional;
import com.sun.source.util.JavacTask;

import java.net.URI;
import java.util.List;

import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The annotation look-ups, on javac's model of a small source. All the mirror classes share one
 * shape, so AllStructuralMirror stands for them.
 */
public class MirrorsTest {
  public static JavaFileObject source(String name, String code) {
    return new SimpleJavaFileObject(URI.create("string:///" + name.replace('.', '/') + ".java"),
        JavaFileObject.Kind.SOURCE) {
      @Override
      public CharSequence getCharContent(boolean ignoreEncodingErrors) {
        return code;
      }
    };
  }

  @Test
  public void findsAnnotationByName() throws Exception {
    // The Serial.AllStructural annotation is declared in source so that the mirror's qualified
    // name resolves during analysis.
    JavacTask task = (JavacTask) ToolProvider.getSystemJavaCompiler().getTask(null, null, null,
        List.of("-proc:none"), null, List.of(
            source("org.immutables.serial.Serial",
                "package org.immutables.serial; public final class Serial { public @interface AllStructural {} }"),
            source("p.A", "package p; @Deprecated @org.immutables.serial.Serial.AllStructural class A {} class B {}")));
    // analyze parses and attributes the sources, so annotation mirrors and type elements are
    // complete before the look-ups.
    task.analyze();
    Elements elements = task.getElements();
    TypeElement marked = elements.getTypeElement("p.A");
    TypeElement unmarked = elements.getTypeElement("p.B");
    // Indexes 0 and 1 follow the order of the annotations as written on A.
    AnnotationMirror deprecated = marked.getAnnotationMirrors().get(0);
    AnnotationMirror structural = marked.getAnnotationMirrors().get(1);

    assertTrue(AllStructuralMirror.isPresent(marked));
    assertFalse(AllStructuralMirror.isPresent(unmarked));

    assertSame(structural, AllStructuralMirror.find(marked).get().getAnnotationMirror());
    assertFalse(AllStructuralMirror.find(unmarked).isPresent());

    assertEquals(1, AllStructuralMirror.fromAll(List.of(structural)).size());
    try {
      // The list also holds @Deprecated, and the test expects fromAll to reject it with
      // IllegalStateException.
      AllStructuralMirror.fromAll(marked.getAnnotationMirrors());
      fail();
    } catch (IllegalStateException expected) {
    }

    AllStructuralMirror byDefault =
        AllStructuralMirror.from(elements.getTypeElement(AllStructuralMirror.QUALIFIED_NAME));
    try {
      byDefault.getAnnotationMirror();
      fail();
    } catch (IllegalStateException expected) {
    }
    try {
      // A type element of another annotation is rejected with IllegalArgumentException.
      AllStructuralMirror.from(elements.getTypeElement("java.lang.Deprecated"));
      fail();
    } catch (IllegalArgumentException expected) {
    }

    // from on a mirror is present only when the mirror is of the AllStructural annotation.
    Optional<AllStructuralMirror> fromMirror = AllStructuralMirror.from(structural);
    assertSame(structural, fromMirror.get().getAnnotationMirror());
    assertFalse(AllStructuralMirror.from(deprecated).isPresent());
  }

  @Test
  public void mirrorQualifiedNameNamesTheMirrorType() {
    assertEquals(DatatypeMirrors.DData.class.getCanonicalName(), DDataMirror.mirrorQualifiedName());
    assertEquals(DatatypeMirrors.DDataInline.class.getCanonicalName(), DDataInlineMirror.mirrorQualifiedName());
    assertEquals(BuilderMirrors.FBuilder.class.getCanonicalName(), FBuilderMirror.mirrorQualifiedName());
  }
}
