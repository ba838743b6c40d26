/*
 * Prints Feign client traffic to standard output, each line prefixed with a local timestamp. Feign
 * calls logRequest before sending, to show method, URL, headers and body. It calls
 * logAndRebufferResponse after receiving, to show status, body and elapsed time, and then decodes
 * the response that method returns.
 */
package com.fenvidor.focus.server.client.config;

import feign.Logger;
import feign.Request;
import feign.Response;
import feign.Util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

public class CustomFeignLogger extends Logger {
    @Override
    protected void log(String configKey, String format, Object... args) {
        String currentTimestamp = LocalDateTime.now().toString();
        String infoLevel = "INFO";
        // configKey has the Feign form Client#method(Types), so index 1 keeps only the method
        // part: "MoodClient#getAllMoods()" gives "getAllMoods()".
        String apiFecthed = configKey.split("#")[1];
        // The format string is never applied; each argument is printed on its own line.
        for (Object arg : args) {
            // Byte arrays are decoded as UTF-8 text rather than printed as an array reference.
            if (arg instanceof byte[]) {
                System.out.println(
                        String.format("[%s] [%s] [%s] %s", currentTimestamp, infoLevel,
                                apiFecthed,
                                new String((byte[]) arg, StandardCharsets.UTF_8)
                        )
                );
            } else {
                System.out.println(
                        String.format("[%s] [%s] [%s] %s", currentTimestamp, infoLevel,
                                apiFecthed,
                                arg
                        )
                );
            }
        }
    }

    @Override
    protected void logRequest(String configKey, Level logLevel, Request request) {
        String currentTimestamp = LocalDateTime.now().toString();
        String header = request.headers().toString();


        // A request without a body, such as a GET, is printed with the literal text null.
        String payload = "null";
        if(request.body() != null)
            payload = new String(request.body(), StandardCharsets.UTF_8);

        System.out.println(String.format(
                "[%s] [%s] [%s] Request: %s %s\nHeaders: %s\nPayload: %s", currentTimestamp, logLevel, configKey, request.httpMethod(), request.url(), header, payload));
    }

    @Override
    protected Response logAndRebufferResponse(String configKey, Level logLevel, Response response, long elapsedTime) throws IOException {
        String currentTimestamp = LocalDateTime.now().toString();
        String data = "null";
        if(response.body() != null)
            data = Util.toString(response.body().asReader(StandardCharsets.UTF_8));
        System.out.println(String.format(
                "[%s] [%s] [%s] Response: %d %s (elapsed time: %d ms)", currentTimestamp, logLevel, configKey, response.status(),
                data,
                elapsedTime));
        // Reading the body consumed its stream, so the response is rebuilt around the buffered
        // text; returning the original would leave the decoder an exhausted body.
        return response.toBuilder()
                .body(data.getBytes(StandardCharsets.UTF_8))
                .build();
    }
}
