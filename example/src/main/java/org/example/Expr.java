// An umbrella of expression types: the processor writes ExprVisitor.java beside it.
package org.example;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import org.immutables.trees.Trees;
import org.immutables.value.Value;

@Value.Enclosing
@Trees.Visit
public abstract class Expr {
  /** Implemented by the nested types, so an attribute typed by it dispatches to them. */
  public interface Node {}

  @Value.Immutable
  public interface Literal extends Node {
    int value();

    @Nullable
    String label();
  }

  @Value.Immutable
  public interface Plus extends Node {
    Node left();

    Node right();

    Optional<String> comment();
  }

  @Value.Immutable
  public interface Sum extends Node {
    List<Literal> terms();

    Map<String, Node> named();
  }
}
