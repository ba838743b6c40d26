/*
 * Lombok pair of strings. The all-argument constructor takes originalUrl then shortLink, matching
 * field order.
 */
package com.fenvidor.focus.server.shortenurl.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Answer of POST /generate: the original url and its short link.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShortenUrlResponse {
	private String originalUrl;
	private String shortLink;
}
