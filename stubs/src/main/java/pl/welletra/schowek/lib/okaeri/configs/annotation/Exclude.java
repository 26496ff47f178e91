// Stand-in for the config library's @Exclude (relocated okaeri-configs): a field that is no key of the file,
// neither written nor read.
package pl.welletra.schowek.lib.okaeri.configs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Exclude {
}
