/*
 * Holds the data for one reaction notification to a student: the ids, a demo flag, the reaction,
 * and text fields including a title and a language.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@ToString
@Builder
public class WOWReactionNotification {
	/**
	 * Primitive fields are never null; the builder leaves any id that is not set at 0 and demo at
	 * false.
	 */
	private long student_id;
	private long account_id;
	private boolean demo;
	private String format_text;
	private String reaction;

	private String text;
	private String title_es;
	private String language;
}
