package org.immutables.generator;

import com.google.common.base.Preconditions;

/**
 * The runtime of the compiled templates: fragments invoked with parameters, writing output line by
 * line.
 */
public final class Templates {
  private Templates() {}

  /** Something that can be invoked with an invokation and parameters. */
  public interface Invokable {
    void invoke(Invokation invokation, Object... parameters);
  }

  /** A binary operator that templates apply between two values. */
  public interface Binary<L, R, T> {
    T apply(L left, R right);
  }

  /** A piece of template taking a fixed number of parameters. */
  public abstract static class Fragment implements Invokable {
    private final int arity;

    public Fragment(int arity) {
      this.arity = arity;
    }

    public abstract void run(Invokation invokation);

    @Override
    public void invoke(Invokation invokation, Object... parameters) {
      Preconditions.checkArgument(parameters.length == arity,
          "Expected %s parameters, got %s", arity, parameters.length);
      run(new Invokation(invokation, parameters));
    }
  }

  /** The position in a template loop. */
  public static final class Iteration {
    public int index;
    public boolean first = true;
  }

  /**
   * One invokation of a fragment, with its parameters. Output goes to the current line of the
   * outermost invokation; a line marked as holding a directive is dropped at its end when it holds
   * only whitespace.
   */
  public static final class Invokation {
    private final Invokation root;
    private final Object[] parameters;
    private final StringBuilder text = new StringBuilder();
    private final StringBuilder line = new StringBuilder();
    private boolean directive;

    /** A fresh invokation, with its own output and no parameters. */
    public Invokation() {
      this.root = this;
      this.parameters = new Object[0];
    }

    Invokation(Invokation caller, Object[] parameters) {
      this.root = caller.root;
      this.parameters = parameters;
    }

    public Invokation out(String string) {
      root.line.append(string);
      return this;
    }

    public Invokation ln() {
      if (!root.directive || !root.line.toString().trim().isEmpty()) {
        root.text.append(root.line).append('\n');
      }
      root.line.setLength(0);
      root.directive = false;
      return this;
    }

    public void dl() {
      root.directive = true;
    }

    public Object param(int index) {
      return parameters[index];
    }

    /** The output written so far. */
    @Override
    public String toString() {
      return root.text.toString() + root.line;
    }
  }
}
