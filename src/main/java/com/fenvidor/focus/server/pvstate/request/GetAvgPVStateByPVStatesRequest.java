/*
 * Request body that carries the list of states whose average state is requested, held in a single
 * field.
 */
package com.fenvidor.focus.server.pvstate.request;

import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class GetAvgPVStateByPVStatesRequest {
    private List<PVState>  pv_states;
}
