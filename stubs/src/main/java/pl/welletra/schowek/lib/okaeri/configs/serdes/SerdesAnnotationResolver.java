// Stand-in for the config library's SerdesAnnotationResolver (relocated okaeri-configs): in the library it reads
// settings from annotations on fields for the serializers; the callers put no such annotation on any field, so
// it has no members.
package pl.welletra.schowek.lib.okaeri.configs.serdes;

public interface SerdesAnnotationResolver {
}
