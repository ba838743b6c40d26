/*
 * Carries one journal entry between repository and service, with student name, avatar and mood
 * filled in beside the stored ids; Lombok generates the builder, constructors and accessors.
 */
package com.fenvidor.focus.server.journal.dto;

import com.fenvidor.focus.server.mood.dto.MoodDTO;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class JournalDTO {
	private long journal_id;
	private long student_id;
	String first_name;
	String last_name;
	String student_avatar;
	private long mood_id;
	private MoodDTO mood;
	private String mood_name;
	private String mood_name_es;
	private String journal_description;
	private boolean hasBadWords;
	public Date createdAt;
	public Date updatedAt;
	
	/**
	 * The attached mood's id wins over the stored mood_id, so a mood_id of 3 with a mood whose id
	 * is 5 reports 5.
	 */
	public long getMood_id() {
		return (mood == null) ? mood_id : mood.getMood_id();
	}
	
}
