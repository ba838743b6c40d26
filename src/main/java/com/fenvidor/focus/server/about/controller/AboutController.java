/*
 * Serves one GET endpoint that returns a fixed privacy policy notice wrapped in the shared Message
 * model. It reads no input and keeps no state.
 */
package com.fenvidor.focus.server.about.controller;

import com.fenvidor.focus.server.auth.model.Message;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call this endpoint cross-origin only from the single origin configured here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/about")
public class AboutController {

    @GetMapping("/get/aboutUs")
    public ResponseEntity<Message> getAboutUs() {
        Message message = new Message();
        String link = "http://203.0.113.10:8082/documents/privacy_policy/Privacy_Policy_Infinite_Focus_Schools.pdf";
        // The message holds raw HTML anchor markup, so it shows as a clickable link only if the
        // client renders it as HTML.
        message.setMessage("Click <b><a href=" + link + " style=text-decoration:none >here</a></b> " + "to read Infinite Focus School's Privacy Policy.");
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

}
