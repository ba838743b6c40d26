/*
 * Keeps a per-thread Authorization value that apply adds to outgoing Feign requests.
 * currentAuthorization prefers the value captured in the ThreadLocal and otherwise reads the
 * current servlet request. withAuthorization and callWithAuthorization set the ThreadLocal only
 * for the length of a task and then restore the previous value.
 */
package com.fenvidor.focus.server.config;

import com.fenvidor.focus.server.security.constant.SecurityConstants;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import jakarta.servlet.http.HttpServletRequest;

import java.util.Collection;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The Feign clients call endpoints of this same server. Each self-call carries the Authorization
 * header of the user whose request started it, unless the Feign method set one itself. In a
 * request thread the header is read from the current request; in an @Async thread it is the value
 * that AsyncConfig's TaskDecorator captured when the task was submitted.
 */
@Component
public class FeignAuthorizationInterceptor implements RequestInterceptor {

    private static final ThreadLocal<String> CAPTURED_AUTHORIZATION = new ThreadLocal<>();

    @Override
    public void apply(RequestTemplate template) {
        Collection<String> existing = template.headers().get(SecurityConstants.HEADER_STRING);
        // A non-blank value set by the Feign method wins; a header present with only blank values
        // is replaced below.
        if (existing != null && existing.stream().anyMatch(value -> value != null && !value.isBlank())) {
            return;
        }
        String authorization = currentAuthorization();
        if (authorization != null && !authorization.isBlank()) {
            // Removed first because adding a value to a header keeps any blank values already
            // there.
            template.removeHeader(SecurityConstants.HEADER_STRING);
            template.header(SecurityConstants.HEADER_STRING, authorization);
        }
    }

    /** The Authorization header of the request this thread works for, or null. */
    public static String currentAuthorization() {
        String captured = CAPTURED_AUTHORIZATION.get();
        if (captured != null) {
            return captured;
        }
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        // Outside a servlet request, such as on a pool thread with nothing captured, there is no
        // header and the result is null.
        if (attributes instanceof ServletRequestAttributes servletRequestAttributes) {
            HttpServletRequest request = servletRequestAttributes.getRequest();
            return request.getHeader(SecurityConstants.HEADER_STRING);
        }
        return null;
    }

    /** Runs the task with the given Authorization value as this thread's identity, then restores. */
    public static Runnable withAuthorization(String authorization, Runnable task) {
        // Nothing is set when this is called; the value is set each time the returned Runnable
        // runs.
        return () -> callWithAuthorization(authorization, () -> {
            task.run();
            return null;
        });
    }

    /** Calls the task at once with the given Authorization value as this thread's identity, then restores. */
    public static <T> T callWithAuthorization(String authorization, Supplier<T> task) {
        String previous = CAPTURED_AUTHORIZATION.get();
        // A null value clears the capture for the task, so currentAuthorization falls back to the
        // live request. Nested example: inside a task with Bearer A, a call with Bearer B sees B
        // until the inner task ends, then A again.
        if (authorization != null) {
            CAPTURED_AUTHORIZATION.set(authorization);
        } else {
            CAPTURED_AUTHORIZATION.remove();
        }
        try {
            return task.get();
        } finally {
            if (previous != null) {
                CAPTURED_AUTHORIZATION.set(previous);
            } else {
                CAPTURED_AUTHORIZATION.remove();
            }
        }
    }
}
