/*
 * Carries four per-school boolean feature flags and is what getSettingsById returns. Lombok
 * generates its builder, constructors, accessors, equality and toString. Any flag left unset is
 * false.
 */
package com.fenvidor.focus.server.school.wrapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class SchoolSettingsWrapper {
	private boolean enable_journal;
	private boolean enable_wow;
	private boolean enable_auto_approve_wall_posts;
	private boolean should_update_clever_id;
}
