// Stand-in for the config library's @Comment (relocated okaeri-configs): lines written as "# " comments above the
// field's key in the file.
package pl.welletra.schowek.lib.okaeri.configs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comment {
    String[] value();
}
