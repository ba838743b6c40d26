/*
 * Unchecked exception that Spring MVC turns into a 404 Not Found response when a handler throws
 * it.
 */
package com.fenvidor.focus.server.auth.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_FOUND)
public class NotFoundException extends RuntimeException {
    public NotFoundException(String exception) {
        super(exception);
    }
}
