/*
 * Two-string Lombok data holder. The all-argument constructor takes status first, then error, in
 * field order.
 */
package com.fenvidor.focus.server.shortenurl.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Error answer of the short link endpoints; status holds the code as text ("400", "404").
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ShortenUrlErrorResponse {
	private String status;
	private String error;
}
