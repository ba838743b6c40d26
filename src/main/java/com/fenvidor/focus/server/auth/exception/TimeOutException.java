/*
 * Unchecked exception that Spring MVC turns into a 408 Request Timeout response when a handler
 * throws it.
 */
package com.fenvidor.focus.server.auth.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.REQUEST_TIMEOUT)
public class TimeOutException extends RuntimeException {
    public TimeOutException(String exception) {
        super(exception);
    }
}
