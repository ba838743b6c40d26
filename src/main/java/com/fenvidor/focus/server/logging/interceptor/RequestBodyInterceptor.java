/*
 * Logs each request whose body Spring converts for a handler argument. Because it runs after
 * conversion, the stored body is the converted object serialized back to JSON rather than the raw
 * input. afterBodyRead hands the current request and body to displayReq, which collects the same
 * fields as InterceptLog and calls LoggingService.saveRequest. The body is then returned unchanged
 * through the adapter.
 */
package com.fenvidor.focus.server.logging.interceptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.logging.helper.LoggingHelper;
import com.fenvidor.focus.server.logging.service.LoggingService;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Type;
import java.util.Map;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdviceAdapter;

@ControllerAdvice
public class RequestBodyInterceptor extends RequestBodyAdviceAdapter {

    private final LoggingService loggingService;
    /**
     * Spring injects a proxy here that resolves to the request handled on the current thread,
     * which lets this single advice instance read per-request data.
     */
    private final HttpServletRequest httpServletRequest;
    private final ObjectMapper objectMapper;

    public RequestBodyInterceptor(LoggingService loggingService, HttpServletRequest httpServletRequest, ObjectMapper objectMapper) {
        this.loggingService = loggingService;
        this.httpServletRequest = httpServletRequest;
        this.objectMapper = objectMapper;
    }

    @Override
    public Object afterBodyRead(Object body, HttpInputMessage inputMessage, MethodParameter parameter, Type targetType, Class<? extends HttpMessageConverter<?>> converterType) {
        displayReq(httpServletRequest, body);
        return super.afterBodyRead(body, inputMessage, parameter, targetType, converterType);
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Type type, Class<? extends HttpMessageConverter<?>> aClass) {
        // Returning true applies the advice to every body-bound parameter, whatever its type or
        // converter.
        return true;
    }

    public void displayReq(HttpServletRequest request, Object body) {
        String url = request.getRequestURI();
        String authorization = request.getHeader("Authorization");
        String method = request.getMethod();
        Map<String, String> headers = LoggingHelper.getHeaders(request);
        Map<String, String> parameters = LoggingHelper.getParameters(request);
        String requestBody;
        try {
            requestBody = objectMapper.writeValueAsString(body);
        } catch (Exception e) {
            // A body Jackson cannot serialize is logged as the exception text instead of failing
            // the request.
            requestBody = e.toString();
        }
        loggingService.saveRequest(authorization, url, method, headers, parameters, requestBody);
    }
}
