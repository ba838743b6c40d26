/*
 * Carries one access code id for a lookup request; Lombok generates accessors, builder and
 * constructors.
 */
package com.fenvidor.focus.server.accesscode.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetByAccessCodeIdRequest {
	private long access_code_id;
}
