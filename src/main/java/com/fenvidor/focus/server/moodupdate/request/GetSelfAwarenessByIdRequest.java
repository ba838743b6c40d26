/*
 * Holds a single self-awareness id in a mutable Lombok request object with value-based equality
 * and hashing.
 */
package com.fenvidor.focus.server.moodupdate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class GetSelfAwarenessByIdRequest {
    /**
     * Primitive, so an unset id stays 0 rather than null.
     */
    private long self_awareness_id;
}
