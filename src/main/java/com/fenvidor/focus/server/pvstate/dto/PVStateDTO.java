/*
 * Holds one pv_state row as built by PVStateRepositoryImpl.mapRow: id, state and score; pv_state
 * is null when the stored label matches no constant.
 */
package com.fenvidor.focus.server.pvstate.dto;

import com.fenvidor.focus.server.pvstate.model.PVState;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class PVStateDTO
{
    private long pv_state_id;
    private PVState pv_state;
    private double score;
}
