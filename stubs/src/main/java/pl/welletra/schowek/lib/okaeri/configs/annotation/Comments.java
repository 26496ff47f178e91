// Stand-in for the config library's @Comments (relocated okaeri-configs): several @Comment lines, in order.
package pl.welletra.schowek.lib.okaeri.configs.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Comments {
    Comment[] value();
}
