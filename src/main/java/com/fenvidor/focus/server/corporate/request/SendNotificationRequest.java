/*
 * Holds a notification's message as two independent strings, text and text_es, either of which may
 * be left null.
 */
package com.fenvidor.focus.server.corporate.request;

public class SendNotificationRequest {
	private String text;
	private String text_es;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText_es() {
		return text_es;
	}

	public void setText_es(String text_es) {
		this.text_es = text_es;
	}

}
