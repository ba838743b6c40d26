/*
 * Adds the InterceptLog bean, which Spring passes to the constructor, to the Spring MVC
 * interceptor chain.
 */
package com.fenvidor.focus.server.logging.configurer;

import com.fenvidor.focus.server.logging.interceptor.InterceptLog;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Component
public class CustomWebConfigurer implements WebMvcConfigurer {

    private final InterceptLog logInterceptor;

    public CustomWebConfigurer(InterceptLog logInterceptor) {
        this.logInterceptor = logInterceptor;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // No path patterns are added, so the interceptor runs for every request that Spring MVC
        // dispatches.
        registry.addInterceptor(logInterceptor);
    }

}
