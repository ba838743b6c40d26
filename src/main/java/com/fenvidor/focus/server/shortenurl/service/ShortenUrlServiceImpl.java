/*
 * Builds short links by hashing the URL together with the current time and stores them through the
 * repository. Stored links can be found by short link or listed and deleted by the id they were
 * created for. generateShortLink is the only method here that creates a record: it fills a new
 * entity and saves it through persistShortLink, so every save goes through the same repository
 * call. The other methods pass straight to the repository.
 */
package com.fenvidor.focus.server.shortenurl.service;

import com.google.common.hash.Hashing;
import com.fenvidor.focus.server.shortenurl.entity.ShortenUrl;
import com.fenvidor.focus.server.shortenurl.repository.ShortenUrlRepository;
import com.fenvidor.focus.server.shortenurl.request.ShortenUrlRequest;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ShortenUrlServiceImpl implements ShortenUrlService {

	private static final Logger logger = LoggerFactory.getLogger(ShortenUrlServiceImpl.class);

	@Autowired
	private ShortenUrlRepository shortenUrlRepository;

	@Override
	public ShortenUrl generateShortLink(ShortenUrlRequest shortenUrlRequest) {
		// A null or empty URL creates no record, and the method returns null. A null request
		// throws before this check.
		if (StringUtils.isNotEmpty(shortenUrlRequest.getUrl())) {
			
			// The current time is mixed into the hash, so shortening the same URL at two different
			// moments gives two different links, each stored as its own row.
			String encodedUrl = encodeUrl(shortenUrlRequest.getUrl());
			ShortenUrl urlToPersist = new ShortenUrl();
			urlToPersist.setCreatedAt(new Date());
			urlToPersist.setUpdatedAt(new Date());
			urlToPersist.setOriginal_url(shortenUrlRequest.getUrl());
			urlToPersist.setShort_link(encodedUrl);
			urlToPersist.setStudent_profile_otp_id(shortenUrlRequest.getStudent_profile_otp_id());
			ShortenUrl urlToRet = persistShortLink(urlToPersist);
			if(urlToRet != null) {
				return urlToRet;
			}
		}

		return null;
	}
	

	private String encodeUrl(String url) {
		String encodedUrl = "";
		LocalDateTime time = LocalDateTime.now();
		// murmur3_32 yields a 32-bit hash, which Guava prints as eight lowercase hex characters.
		// That string becomes the short link.
		encodedUrl = Hashing.murmur3_32()
				.hashString(url.concat(time.toString()), StandardCharsets.UTF_8)
				.toString();
		return encodedUrl;
	}

	@Override
	public ShortenUrl persistShortLink(ShortenUrl shortenUrl) {
		
		return shortenUrlRepository.save(shortenUrl);
	}

	@Override
	public ShortenUrl getEncodedUrl(String url) {
		// The argument is a short link, not an original URL. It is matched against the stored
		// short links.
		return shortenUrlRepository.findByShortLink(url);
	}

	@Override
	public void deleteShortLink(ShortenUrl sUrl) {
		shortenUrlRepository.delete(sUrl);
	}


	@Override
	public List<ShortenUrl> getByStudentProfileOtpId(long student_profile_otp_id) {
		List<ShortenUrl> shortenUrls = shortenUrlRepository.findByStudentProfileOtpId(student_profile_otp_id);
		return shortenUrls;
	}


	@Override
	public void deleteByStudentProfileOtpId(long student_profile_otp_id) {
		// If no records exist for the id, the list is empty and nothing is deleted.
		List<ShortenUrl> shortenUrls = shortenUrlRepository.findByStudentProfileOtpId(student_profile_otp_id);
		shortenUrlRepository.deleteAll(shortenUrls);
	}

}
