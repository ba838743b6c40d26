package com.fenvidor.focus.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

// Starts the whole server against MariaDB, as the README's start command does, on a port of its own.
@SpringBootTest(classes = InfiniteFocusApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = {"server.port=18080",
                "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/focus_test?createDatabaseIfNotExist=true"})
class ServerStartTest {

    @Test
    void serverAnswersOnItsPort() throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:18080/api/about")).GET().build(),
                HttpResponse.BodyHandlers.ofString());
        assertTrue(response.statusCode() > 0);
    }
}
