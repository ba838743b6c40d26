/*
 * Carries a set of student ids so that one request can address many students at once.
 */
package com.fenvidor.focus.server.studentpushnotification.request;

import java.util.Set;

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
public class WOWPostUnacceptableContentNotifications {
	/**
	 * Because this is a Set, a student id given twice is kept only once.
	 */
	private Set<Long> student_ids;
}
