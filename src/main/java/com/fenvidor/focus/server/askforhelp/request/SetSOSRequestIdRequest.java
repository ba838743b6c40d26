/*
 * Request body pairing an ask-for-help id with an SOS request id; Lombok supplies accessors,
 * builder and constructors.
 */
package com.fenvidor.focus.server.askforhelp.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SetSOSRequestIdRequest {
	
	private long ask_for_help_id;
	private long sos_request_id;

}
