/*
 * Lombok-generated data holder for a set of option ids; the Set ignores duplicate ids and stays
 * null unless assigned.
 */
package com.fenvidor.focus.server.sosoption.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetSOSOptionsByIdsRequest {
	
	private Set<Long> sos_option_ids;

}
