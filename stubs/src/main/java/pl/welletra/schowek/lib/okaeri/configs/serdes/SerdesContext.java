// Stand-in for the config library's SerdesContext (relocated okaeri-configs): what a transformer knows of the
// value it converts, here the annotations of the field it is read into (none outside a field).
package pl.welletra.schowek.lib.okaeri.configs.serdes;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public final class SerdesContext {
    private final Field field;

    public SerdesContext(Field field) {
        this.field = field;
    }

    /**
     * The field's annotation of that type, or null.
     */
    public <A extends Annotation> A getFieldAnnotation(Class<A> type) {
        return field == null ? null : field.getAnnotation(type);
    }
}
