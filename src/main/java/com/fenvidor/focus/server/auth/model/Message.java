package com.fenvidor.focus.server.auth.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

// One-field response body: the text an endpoint answers with.
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Message {
    private String message;
}
