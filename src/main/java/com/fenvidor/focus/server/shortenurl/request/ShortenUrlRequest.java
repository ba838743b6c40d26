/*
 * Carries the input for creating a short link: the URL to shorten and a numeric id. The service
 * copies that id onto the stored record, so links can later be listed or deleted by it.
 */
package com.fenvidor.focus.server.shortenurl.request;

public class ShortenUrlRequest {
	private String url;
	/**
	 * This is a primitive long, so the no-argument constructor leaves it at 0, never null.
	 */
	private long student_profile_otp_id;
	public ShortenUrlRequest(String url, long student_profile_otp_id) {
		super();
		this.url = url;
		this.student_profile_otp_id = student_profile_otp_id;
	}
	public ShortenUrlRequest() {
		super();
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getStudent_profile_otp_id() {
		return student_profile_otp_id;
	}
	public void setStudent_profile_otp_id(long student_profile_otp_id) {
		this.student_profile_otp_id = student_profile_otp_id;
	}
	@Override
	public String toString() {
		return "ShortenUrlRequest [url=" + url + ", student_profile_otp_id=" + student_profile_otp_id + "]";
	}
	

}
