/*
 * Bean Validation constraint for fields and parameters. Runtime retention lets the validator find
 * it, and message, groups and payload are the members every Jakarta constraint must declare.
 */
package com.fenvidor.focus.server.twilio.config;

import jakarta.validation.Constraint;
import jakarta.validation.Payload;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// A phone number that Twilio's number lookup knows (checked by PhoneNumberValidator).
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = PhoneNumberValidator.class)
public @interface ValidPhoneNumber {

    String message() default "Invalid phone number";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
