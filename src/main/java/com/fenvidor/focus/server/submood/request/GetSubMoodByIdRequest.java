/*
 * Holds one sub-mood id; Lombok generates accessors, constructors and a builder.
 */
package com.fenvidor.focus.server.submood.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class GetSubMoodByIdRequest {
    /**
     * Primitive long, so it reads 0 when never set.
     */
    private long sub_mood_id;
}
