/*
 * Result of getByStudentIdAndSchoolId: whether the option is shown, and the pending record only
 * when it is shown.
 */
package com.fenvidor.focus.server.askforhelp.wrapper;

import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AskForHelpWrapper {
    private boolean show_ask_for_help;
    private AskForHelpDTO ask_for_help;
}
