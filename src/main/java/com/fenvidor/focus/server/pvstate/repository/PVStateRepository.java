/*
 * Declares the read queries over pv_state rows: all rows in id order, the rows matching a list of
 * states, and the row for a score.
 */
package com.fenvidor.focus.server.pvstate.repository;

import com.fenvidor.focus.server.pvstate.dto.PVStateDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.List;

public interface PVStateRepository
{
    List<PVStateDTO> findAllOrderByPVStateId();
    List<PVStateDTO> findByPVStates(List<PVState> pv_states);
    PVStateDTO findByScore(double score);
}
