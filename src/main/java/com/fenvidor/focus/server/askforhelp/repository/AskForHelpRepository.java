/*
 * Defines storage operations for ask-for-help records tied to a student and a mood update, with a
 * later-attached SOS request id and lookups by id or student.
 */
package com.fenvidor.focus.server.askforhelp.repository;

import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;

import java.util.List;

public interface AskForHelpRepository {
    public AskForHelpDTO create(long student_id, long mood_update_id);

    public List<AskForHelpDTO> findByStudentIdOrderByCreatedAtDESC(long student_id);

    public AskForHelpDTO setSOSRequestId(long ask_for_help_id, long sos_request_id);
    
   	public AskForHelpDTO findById(long ask_for_help_id);
}
