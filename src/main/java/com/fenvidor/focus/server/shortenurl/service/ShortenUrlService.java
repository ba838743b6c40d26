/*
 * Defines the short-link operations. A request is turned into a saved link, and saved links can
 * then be looked up by short link or removed singly or by their id.
 */
package com.fenvidor.focus.server.shortenurl.service;

import com.fenvidor.focus.server.shortenurl.entity.ShortenUrl;
import com.fenvidor.focus.server.shortenurl.request.ShortenUrlRequest;

import java.util.List;

public interface ShortenUrlService {
	ShortenUrl generateShortLink(ShortenUrlRequest sUrl);
	ShortenUrl persistShortLink(ShortenUrl sUrl);
	ShortenUrl getEncodedUrl(String url);
	void deleteShortLink(ShortenUrl sUrl);
	/**
	 * Both id-based operations work on every record created for the given id, not just one.
	 */
	List<ShortenUrl> getByStudentProfileOtpId(long student_profile_otp_id);
	void deleteByStudentProfileOtpId(long student_profile_otp_id);

}
