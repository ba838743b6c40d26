/*
 * Builds a small PNG in memory, wraps it in a hand-made multipart body and uploads it to the
 * wall's upload route with an admin token. It then fetches the returned URL with no credentials
 * and compares the bytes with the bytes sent. Passing shows that the file is stored and served
 * back unchanged at the URL the server returned.
 */
package com.fenvidor.focus.server.wallpost;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.AdminLogin;
import com.fenvidor.focus.server.support.ServerTest;

// A wall-post attachment goes to the Cloudinary stand-in (18104) and is served back from the URL it got.
class WallPostUploadTest extends ServerTest {

    @Test
    void uploadedFileIsServedFromItsUrl() throws Exception {
        // a small PNG: the upload goes to Cloudinary's image endpoint
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        // One pixel gets a random 24-bit colour, so each run uploads different bytes and the byte
        // comparison can't pass on a file left by an earlier run.
        image.setRGB(1, 1, (int) (Math.random() * 0xFFFFFF));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        byte[] content = png.toByteArray();
        // The boundary must not occur inside the part's bytes; a unique value makes that unlikely.
        String boundary = unique("b");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Multipart layout: the opening boundary, the part headers, a blank line, the raw PNG
        // bytes, then the closing boundary ending in "--".
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"pic.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        HttpClient http = HttpClient.newHttpClient();
        // A raw HttpClient is used because the body is multipart, not JSON; the admin token goes
        // into Authorization as it is.
        HttpResponse<String> upload = http.send(HttpRequest.newBuilder(URI.create(BASE + "/api/wall/upload/file"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .header("Authorization", AdminLogin.token(jdbc))
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(200, upload.statusCode(), upload.body());
        String url = json(upload).get("url").asText();
        // The URL must point to the local host and port this test serves uploads from.
        assertTrue(url.startsWith("http://127.0.0.1:18104/"), url);

        // The fetch carries no Authorization header.
        HttpResponse<byte[]> served = http.send(HttpRequest.newBuilder(URI.create(url)).build(),
                HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, served.statusCode());
        assertArrayEquals(content, served.body());
    }
}
