/*
 * Records HTTP traffic: one method stores a request and the other a response, each from
 * authorization, URL, method, headers, parameters and body.
 */
package com.fenvidor.focus.server.logging.service;

import java.util.Map;

public interface LoggingService {
    void saveRequest(String authorization,
                     String url, String method, Map<String, String> headers, Map<String, String> parameters, String requestBody);

    void saveResponse(String authorization,
                     String url, String method, Map<String, String> headers, Map<String, String> parameters, String responseBody);
}
