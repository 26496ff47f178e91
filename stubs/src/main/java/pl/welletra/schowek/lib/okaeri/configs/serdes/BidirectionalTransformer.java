// Stand-in for the config library's BidirectionalTransformer (relocated okaeri-configs): a transformer both ways
// between two types.
package pl.welletra.schowek.lib.okaeri.configs.serdes;

public abstract class BidirectionalTransformer<L, R> {
    private final Class<L> left;
    private final Class<R> right;

    protected BidirectionalTransformer(Class<L> left, Class<R> right) {
        this.left = left;
        this.right = right;
    }

    public Class<L> getLeft() {
        return left;
    }

    public Class<R> getRight() {
        return right;
    }

    public abstract R leftToRight(L data);

    public abstract L rightToLeft(R data);
}
