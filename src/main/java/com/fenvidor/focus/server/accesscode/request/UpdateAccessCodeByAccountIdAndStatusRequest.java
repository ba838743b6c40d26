/*
 * Pairs an account id with a Status value for an access code update request; Lombok generates
 * accessors, builder and both constructors.
 */
package com.fenvidor.focus.server.accesscode.request;

import com.fenvidor.focus.server.auth.model.Status;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class UpdateAccessCodeByAccountIdAndStatusRequest {
	private long account_id;
	private Status status;
}
