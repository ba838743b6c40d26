package com.fenvidor.focus.server.student.model;

/**
 * {@link AppType} enum to represent the type of application
 */
public enum AppType {

    /**
     * Names must equal the stored app_type text exactly, because mapRow parses it with valueOf.
     */
    ANDROID,

    WEB
}
