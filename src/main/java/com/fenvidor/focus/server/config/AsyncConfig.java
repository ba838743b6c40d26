/*
 * Registers the decorator that carries a request's Authorization header into @Async tasks.
 */
package com.fenvidor.focus.server.config;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.task.TaskDecorator;

/**
 * Spring Boot puts the single TaskDecorator bean on the executor that runs the @Async methods.
 * The request is gone (and its object recycled) by the time such a task runs, so only the
 * Authorization value is captured at submission and handed to the task's thread for the Feign
 * self-calls it makes.
 */
@Configuration
public class AsyncConfig {

    @Bean
    public TaskDecorator authorizationTaskDecorator() {
        // The decorator runs on the submitting thread, so currentAuthorization() reads the request
        // header there; the wrapped task applies that value later on the pool thread and restores
        // the thread's previous value afterwards.
        return task -> FeignAuthorizationInterceptor.withAuthorization(
                FeignAuthorizationInterceptor.currentAuthorization(), task);
    }
}
