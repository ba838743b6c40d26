/*
 * Averages the scores of a list of states, then asks the repository for the state that has that
 * average score. The repository supplies both the ordered full listing and the per-state scores;
 * this class only does the arithmetic.
 */
package com.fenvidor.focus.server.pvstate.service;

import com.fenvidor.focus.server.pvstate.dto.PVStateDTO;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.pvstate.repository.PVStateRepository;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class PVStateServiceImpl implements PVStateService {

    private final PVStateRepository pvStateRepository;

    public PVStateServiceImpl(PVStateRepository pvStateRepository) {
        this.pvStateRepository = pvStateRepository;
    }

    @Override
    public List<PVStateDTO> getAll() {

        return pvStateRepository.findAllOrderByPVStateId();
    }

    @Override
    public PVStateDTO getAvgPVStateByPVStates(List<PVState> pv_states) {
        // One query fetches the stored records for all requested states, so the loop below does no
        // further database calls.
        List<PVStateDTO> pvStateDTOS = pvStateRepository.findByPVStates(pv_states);
        double total_score = 0;
        for (PVState pvState : pv_states) {

            // A state with no matching record adds 0.0 but still counts in the divisor; scores 4
            // and 2 plus one unmatched state give 6/3 = 2.0.
            double score = pvStateDTOS.stream().filter(pvStateDTO -> pvStateDTO.getPv_state().equals(pvState)).map(PVStateDTO::getScore).findFirst().orElse(0.0);
            total_score += score;
        }

        // Double division: an empty list gives 0.0/0, which is NaN.
        double avg_score = (total_score/pv_states.size());

        // The average is passed to the repository as is; no rounding to a stored score is done
        // here.
        return pvStateRepository.findByScore(avg_score);
    }
}
