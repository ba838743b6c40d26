/*
 * Carries an ask-for-help prompt built by checkByStudentId: the mood update it refers to, plus the
 * assistant and pop-up texts in two variants each.
 */
package com.fenvidor.focus.server.askforhelp.wrapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AskForHelpEventWrapper {
    private long mood_update_id;
    private String clymb_help_assistant;
    private String clymb_help_assistant_es;
    private String afh_pop_up_message;
    private String afh_pop_up_message_es;
}
