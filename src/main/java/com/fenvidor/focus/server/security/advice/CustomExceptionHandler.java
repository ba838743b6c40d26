/*
 * Turns any exception escaping a REST controller into one JSON error body with a matching HTTP
 * status. A builder starts with status 500, the exception's message as error, its localized
 * message as message, and the request's servlet path. A chain of independent instanceof checks
 * then overwrites those fields, so when several checks match, the last one wins. The built body's
 * status is finally reused as the response status.
 */
package com.fenvidor.focus.server.security.advice;

import com.fenvidor.focus.server.auth.exception.NotFoundException;
import com.fenvidor.focus.server.auth.exception.TimeOutException;
import com.fenvidor.focus.server.security.response.CustomExceptionResponse;

import io.jsonwebtoken.ExpiredJwtException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SignatureException;
import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import jakarta.mail.MessagingException;
import jakarta.servlet.http.HttpServletRequest;

import org.hibernate.exception.GenericJDBCException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.orm.jpa.JpaSystemException;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.server.ResponseStatusException;

@RestControllerAdvice
public class CustomExceptionHandler {
    /**
     * Catching Exception makes this the fallback for every exception type; only a checked
     * exception that none of the checks below match keeps the 500 default.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<CustomExceptionResponse> exception(final Exception ex, final HttpServletRequest httpServletRequest) {
        CustomExceptionResponse.CustomExceptionResponseBuilder builder = CustomExceptionResponse.builder().timestamp(new Date()).status(500).error(ex.getMessage()).message(ex.getLocalizedMessage()).path(httpServletRequest.getServletPath());

        // Matches every unchecked exception, including the security, JWT, Spring data and
        // response-status types tested further down. Those later checks work only because they run
        // after this one and overwrite its 409; for example, EmptyResultDataAccessException gets
        // 409 here, then 404 with record_not_found at the end.
        if (ex instanceof RuntimeException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof NullPointerException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        // Checked exceptions such as InterruptedException, ExecutionException, IOException and
        // SQLException reach 409 only through their own checks, since the RuntimeException test
        // above does not match them.
        if (ex instanceof InterruptedException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof ExecutionException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof TimeOutException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }


        if (ex instanceof TimeOutException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof NotFoundException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof IOException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof UnsupportedEncodingException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof MessagingException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof SQLException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof JpaSystemException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        if (ex instanceof GenericJDBCException) {
            builder.status(HttpStatus.valueOf(409).value()).error(ex.getClass().getCanonicalName()).message(ex.getMessage());
        }

        // Keeps the status the thrower chose: a ResponseStatusException with 404 and reason
        // "missing" first gets 409 above, then here gets status 404, error "Not Found" from the
        // reason phrase, and message "missing".
        if (ex instanceof ResponseStatusException) {
            final ResponseStatusException responseStatusException = (ResponseStatusException) ex;
            builder.status(responseStatusException.getStatusCode().value()).error(HttpStatus.valueOf(responseStatusException.getStatusCode().value()).getReasonPhrase()).message(responseStatusException.getReason());
        }

        // Security failures get fixed client-facing texts in place of the exception's own message:
        // 401 for bad credentials, and 403 for missing rights or an invalid or expired JWT.
        if (ex instanceof BadCredentialsException) {
            builder.status(HttpStatus.valueOf(401).value()).error("access_denied_reason").message("Authentication Failure");
        }

        if (ex instanceof AccessDeniedException) {
            builder.status(HttpStatus.valueOf(403).value()).error("access_denied_reason").message("not_authorized!");
        }

        // This is java.security's SignatureException, a checked exception, so only this check
        // matches it.
        if (ex instanceof SignatureException) {
            builder.status(HttpStatus.valueOf(403).value()).error("access_denied_reason").message("JWT Signature not valid");
        }

        if (ex instanceof ExpiredJwtException) {
            builder.status(HttpStatus.valueOf(403).value()).error("access_denied_reason").message("JWT Token already expired!");
        }

        if (ex instanceof EmptyResultDataAccessException) {
            builder.status(HttpStatus.valueOf(404).value()).error("record_not_found").message("Record is not found!");
        }

        // HttpStatus.valueOf turns the body's integer status back into the enum for the
        // ResponseEntity, so the body and the response carry the same status.
        final CustomExceptionResponse exceptionResponse = builder.build();
        return new ResponseEntity<>(exceptionResponse, HttpStatus.valueOf(exceptionResponse.getStatus()));
    }
}
