/*
 * Logs incoming requests before the handler runs, for cases where no request body will be
 * converted. preHandle chooses which requests to log by HTTP method. displayReq gathers the URI,
 * Authorization header, method, headers and parameters, and passes them with a serialized body to
 * LoggingService.saveRequest. It always returns true, so logging never stops a request from
 * proceeding.
 */
package com.fenvidor.focus.server.logging.interceptor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvidor.focus.server.logging.helper.LoggingHelper;
import com.fenvidor.focus.server.logging.service.LoggingService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.Map;

import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class InterceptLog implements HandlerInterceptor {

    private final LoggingService loggingService;
    private final ObjectMapper objectMapper;

    public InterceptLog(LoggingService loggingService, ObjectMapper objectMapper) {
        this.loggingService = loggingService;
        this.objectMapper = objectMapper;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // GET, DELETE and PUT are always logged here; other methods except POST are not logged by
        // this interceptor.
        if (request.getMethod().equals(HttpMethod.GET.name()) ||
                request.getMethod().equals(HttpMethod.DELETE.name()) ||
                request.getMethod().equals(HttpMethod.PUT.name())) {
            displayReq(request, null);
        } else if (request.getMethod().equals(HttpMethod.POST.name())) {
            Map<String, String[]> parameterMap = request.getParameterMap();
            if (parameterMap != null && !parameterMap.isEmpty()) {
                displayReq(request, null);
            } else if (request.getContentLengthLong() <= 0) {
                displayReq(request, null);
            }
        }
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
            // preHandle always passes null here, which Jackson writes as the text null.
            requestBody = objectMapper.writeValueAsString(body);
        } catch (Exception e) {
            requestBody = e.toString();
        }
        loggingService.saveRequest(authorization, url, method, headers, parameters, requestBody);
    }
}
