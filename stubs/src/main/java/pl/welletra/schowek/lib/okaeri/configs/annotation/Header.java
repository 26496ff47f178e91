// Stand-in for the config library's @Header (relocated okaeri-configs): one line written as a "# " comment
// at the top of the config's file.
package pl.welletra.schowek.lib.okaeri.configs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Header {
    String value();
}
