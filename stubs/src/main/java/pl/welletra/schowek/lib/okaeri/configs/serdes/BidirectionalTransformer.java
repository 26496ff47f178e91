// Stand-in for the config library's BidirectionalTransformer (relocated okaeri-configs): a transformer both ways
// between the two types of its pair.
package pl.welletra.schowek.lib.okaeri.configs.serdes;

import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsDeclaration;
import pl.welletra.schowek.lib.okaeri.configs.schema.GenericsPair;

public abstract class BidirectionalTransformer<L, R> {

    public abstract GenericsPair<L, R> getPair();

    public abstract R leftToRight(L data, SerdesContext serdesContext);

    public abstract L rightToLeft(R data, SerdesContext serdesContext);

    protected GenericsPair<L, R> genericsPair(Class<L> left, Class<R> right) {
        return new GenericsPair<>(GenericsDeclaration.of(left), GenericsDeclaration.of(right));
    }
}
