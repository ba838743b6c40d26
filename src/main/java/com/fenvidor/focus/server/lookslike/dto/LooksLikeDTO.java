/*
 * Holds one looks_like row as built by LooksLikeRepositoryImpl; NON_EMPTY drops null fields from
 * JSON, so createdAt and updatedAt, which findByIds never sets, are left out.
 */
package com.fenvidor.focus.server.lookslike.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class LooksLikeDTO {
	private long looks_like_id;

	private String text;

	private String text_es;

	public Date createdAt;

	public Date updatedAt;
}
