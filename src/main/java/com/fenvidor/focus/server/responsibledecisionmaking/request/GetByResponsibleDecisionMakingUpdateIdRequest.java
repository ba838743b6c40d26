/*
 * Lombok data holder carrying one numeric id, with builder, empty and all-args constructors.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetByResponsibleDecisionMakingUpdateIdRequest {
    /**
     * Primitive long, so an unset id reads as 0, never null.
     */
    private long responsible_decision_making_update_id;
}
