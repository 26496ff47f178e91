// Stand-in for the config library's @CustomKey (relocated okaeri-configs): the key a field has in the file, in
// place of the field's name.
package pl.welletra.schowek.lib.okaeri.configs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CustomKey {
    String value();
}
