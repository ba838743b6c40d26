/*
 * Request body carrying one social awareness update id, with Lombok-generated accessors, builder
 * and constructors.
 */
package com.fenvidor.focus.server.socialawareness.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetBySocialAwarenessUpdateIdRequest {
    private long social_awareness_update_id;
}
