// Stand-in for the config library's @DurationSpec (relocated okaeri-configs serdes-commons): the unit of a
// duration written in the file as a plain number.
package pl.welletra.schowek.lib.okaeri.configs.serdes.commons.duration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.time.temporal.ChronoUnit;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DurationSpec {
    ChronoUnit fallbackUnit() default ChronoUnit.SECONDS;
}
