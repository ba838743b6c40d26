/*
 * Holds the four ids of an ask-for-help record for transfer; Lombok generates accessors,
 * equals/hashCode, toString, a builder and both constructors.
 */
package com.fenvidor.focus.server.askforhelp.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class AskForHelpDTO {
    private long ask_for_help_id;
    private long student_id;
    private long mood_update_id;
    private long sos_request_id;
}
