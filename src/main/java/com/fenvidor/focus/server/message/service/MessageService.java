/*
 * Contract for fetching a stored Message and resolving message text by key.
 */
package com.fenvidor.focus.server.message.service;

import com.fenvidor.focus.server.message.entity.Message;

public interface MessageService {

    Message getMessage();

    String getMessage(String message);
    
}
