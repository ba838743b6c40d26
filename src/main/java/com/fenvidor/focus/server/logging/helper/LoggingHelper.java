/*
 * Turns servlet header and parameter collections into insertion-ordered maps so a log entry can
 * store one value per name. The request overload and getParameters read the incoming request,
 * while the response overload merges two header sources.
 */
package com.fenvidor.focus.server.logging.helper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.http.HttpHeaders;

/**
 * Flattens request/response headers and request parameters into name -> value maps for the
 * request log; several values of one name are joined with ",".
 */
public class LoggingHelper {

    public static Map<String, String> getHeaders(HttpServletRequest request) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : Collections.list(request.getHeaderNames())) {
            // Example: two Accept headers, text/html and application/json, give
            // text/html,application/json.
            headers.put(name, String.join(",", Collections.list(request.getHeaders(name))));
        }
        return headers;
    }

    /** Headers already on the servlet response, plus those Spring has yet to write. */
    public static Map<String, String> getHeaders(HttpServletResponse response, HttpHeaders httpHeaders) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : response.getHeaderNames()) {
            headers.put(name, String.join(",", response.getHeaders(name)));
        }
        if (httpHeaders != null) {
            // This runs second, so a name present in both sources keeps the Spring value; a null
            // httpHeaders adds nothing.
            httpHeaders.forEach((name, values) -> headers.put(name, String.join(",", values)));
        }
        return headers;
    }

    public static Map<String, String> getParameters(HttpServletRequest request) {
        Map<String, String> parameters = new LinkedHashMap<>();
        // Example: the query ?id=1&id=2 gives id mapped to 1,2; a request without parameters gives
        // an empty map.
        request.getParameterMap().forEach((name, values) -> parameters.put(name, String.join(",", values)));
        return parameters;
    }
}
