/*
 * JSON request body for get-by-id. An omitted avatar_id stays 0 because the field is a primitive
 * long.
 */
package com.fenvidor.focus.server.avatar.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetByAvatarIdRequest {
    private long avatar_id;
}
