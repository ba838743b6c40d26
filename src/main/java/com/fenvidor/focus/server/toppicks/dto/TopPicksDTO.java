/*
 * Plain data holder that TopPicksCoreRepositoryImpl fills from top_picks rows. Lombok generates
 * accessors, a builder, equality, toString and both constructors, and JSON output leaves out
 * isDailyTopPicks.
 */
package com.fenvidor.focus.server.toppicks.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@Builder
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class TopPicksDTO {

	private long top_picks_id;
	private String quote;
	private String quote_es;
	@JsonIgnore
	private Boolean isDailyTopPicks;
	
	public Date createdAt;
	public Date updatedAt;

}
