// Stand-in for the config library's ObjectTransformer (relocated okaeri-configs): turns a value of one type into
// another, e.g. a value into the text the file keeps, whenever the config converts between those two types.
package pl.welletra.schowek.lib.okaeri.configs.serdes;

public abstract class ObjectTransformer<S, D> {
    private final Class<S> source;
    private final Class<D> target;

    protected ObjectTransformer(Class<S> source, Class<D> target) {
        this.source = source;
        this.target = target;
    }

    public Class<S> getSource() {
        return source;
    }

    public Class<D> getTarget() {
        return target;
    }

    public abstract D transform(S data);
}
