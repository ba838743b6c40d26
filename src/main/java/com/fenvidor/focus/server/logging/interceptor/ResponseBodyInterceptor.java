/*
 * Logs every response body written by a message converter, just before it is written.
 * beforeBodyWrite unwraps the servlet request and response and passes them, with the pending
 * headers and body, to displayResp. displayResp reads the URI, Authorization header, method and
 * parameters from the request, builds the header map from the response and pending headers,
 * serializes the body, and calls LoggingService.saveResponse. The body is returned untouched, so
 * logging never changes what the client receives.
 */
package com.fenvidor.focus.server.logging.interceptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.logging.helper.LoggingHelper;
import com.fenvidor.focus.server.logging.service.LoggingService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@ControllerAdvice
public class ResponseBodyInterceptor implements ResponseBodyAdvice<Object> {

    private final LoggingService loggingService;
    private final ObjectMapper objectMapper;

    public ResponseBodyInterceptor(LoggingService loggingService, ObjectMapper objectMapper) {
        this.loggingService = loggingService;
        this.objectMapper = objectMapper;
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> aClass) {
        // True for every return type and converter, so no response body is exempt.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body,
                                  MethodParameter returnType,
                                  MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request,
                                  ServerHttpResponse response) {
        // The casts rely on the servlet stack, where these arguments are ServletServerHttpRequest
        // and ServletServerHttpResponse. The adapter's headers are passed separately because
        // headers set through it may not yet be copied to the servlet response before the body is
        // written.
        displayResp(((ServletServerHttpRequest) request).getServletRequest(),
                ((ServletServerHttpResponse) response).getServletResponse(),
                response.getHeaders(), body);
        return body;
    }

    public void displayResp(HttpServletRequest request, HttpServletResponse response, HttpHeaders httpHeaders, Object body) {
        String url = request.getRequestURI();
        String authorization = request.getHeader(HttpHeaders.AUTHORIZATION);
        String method = request.getMethod();
        Map<String, String> headers = LoggingHelper.getHeaders(response, httpHeaders);
        Map<String, String> parameters = LoggingHelper.getParameters(request);
        String responseBody;
        try {
            // Serialized again with the injected ObjectMapper, so this text can differ from what
            // the converter writes; a String body, for instance, comes out quoted. A failure
            // stores the exception text instead.
            responseBody = objectMapper.writeValueAsString(body);
        } catch (Exception e) {
            responseBody = e.toString();
        }
        loggingService.saveResponse(authorization, url, method, headers, parameters, responseBody);
    }
}
