/*
 * Request body carrying a set of mood ids, with Lombok-generated accessors, constructors and
 * builder.
 */
package com.fenvidor.focus.server.mood.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetMoodsByIdsRequest {
	private Set<Long> ids;
}
