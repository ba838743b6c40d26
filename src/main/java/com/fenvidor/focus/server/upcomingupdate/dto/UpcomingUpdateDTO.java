/*
 * Carries one upcoming update's id, text, text_es and timestamps; Lombok generates its accessors,
 * equality, builder and constructors.
 */
package com.fenvidor.focus.server.upcomingupdate.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class UpcomingUpdateDTO
{

	private long upcoming_update_id;
	private String text;
	private String text_es;
	private Date created_at;
	private Date updated_at;
}
