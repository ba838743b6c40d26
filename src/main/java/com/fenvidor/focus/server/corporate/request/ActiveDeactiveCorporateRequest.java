/*
 * Mutable holder that pairs a corporate id with the active flag to apply to it, filled through
 * plain setters.
 */
package com.fenvidor.focus.server.corporate.request;

public class ActiveDeactiveCorporateRequest {
	private long corporate_id;
	private boolean active;

	public long getCorporate_id() {
		return corporate_id;
	}

	public void setCorporate_id(long corporate_id) {
		this.corporate_id = corporate_id;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
