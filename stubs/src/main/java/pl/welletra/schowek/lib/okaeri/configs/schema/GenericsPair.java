// Stand-in for the config library's GenericsPair (relocated okaeri-configs): the two types a bidirectional
// transformer converts between.
package pl.welletra.schowek.lib.okaeri.configs.schema;

public final class GenericsPair<L, R> {
    private final GenericsDeclaration from;
    private final GenericsDeclaration to;

    public GenericsPair(GenericsDeclaration from, GenericsDeclaration to) {
        this.from = from;
        this.to = to;
    }

    public GenericsDeclaration getFrom() {
        return from;
    }

    public GenericsDeclaration getTo() {
        return to;
    }
}
