/*
 * Declares operations on ask-for-help records, each taking primitive long ids (so callers cannot
 * pass null) and returning a DTO, a list of DTOs or a wrapper type.
 */
package com.fenvidor.focus.server.askforhelp.service;

import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;
import com.fenvidor.focus.server.askforhelp.wrapper.AskForHelpEventWrapper;
import com.fenvidor.focus.server.askforhelp.wrapper.AskForHelpWrapper;

import java.util.List;

public interface AskForHelpService {

	AskForHelpDTO create(long student_id,long mood_update_id);
	
	List<AskForHelpDTO> getAskForHelpByStudentId(long student_id);
	
	AskForHelpDTO setSOSRequestId(long ask_for_help_id,long sos_request_id);
	
	AskForHelpDTO getAskForHelpById(long ask_for_help_id);
	
	/**
	 * Returns one DTO per student, unlike the list returned by getAskForHelpByStudentId.
	 */
	AskForHelpDTO getPendingAskForHelpByStudentId(long student_id);
	
	AskForHelpWrapper getByStudentIdAndSchoolId(long student_id,long school_id);
	
	AskForHelpEventWrapper checkByStudentId(long student_id);
}
