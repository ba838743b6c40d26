/*
 * Request body carrying one ask-for-help id; Lombok supplies accessors, builder and constructors.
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
public class GetAskForHelpByIdRequest {
	
	private long ask_for_help_id;

}
