/*
 * Service contract for state lookups: listing every state and resolving the state that matches the
 * average score of a given list.
 */
package com.fenvidor.focus.server.pvstate.service;

import com.fenvidor.focus.server.pvstate.dto.PVStateDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.List;

public interface PVStateService {

    List<PVStateDTO> getAll();
    PVStateDTO getAvgPVStateByPVStates(List<PVState> pv_states);

}
