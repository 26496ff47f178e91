/*
 * An unchangeable holder of two values of any types, made only through of; neither value is
 * checked for null.
 */
package pl.welletra.schowek.lib.gui.util;

public final class Pair<A, B> {

    private final A first;
    private final B second;

    private Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public A getFirst() {
        return this.first;
    }

    public B getSecond() {
        return this.second;
    }
}
