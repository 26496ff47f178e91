package me.frep.vulcan.spigot.check.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * What a check is called in its alerts: its name, its type letter, the kind of detection and what it finds.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CheckInfo {
    /**
     * Runtime retention lets AbstractCheck read these values by reflection for its alerts.
     */
    String name();

    char type();

    String complexType();

    String description();

    /**
     * A check not marked experimental stays non-experimental by default.
     */
    boolean experimental() default false;
}
