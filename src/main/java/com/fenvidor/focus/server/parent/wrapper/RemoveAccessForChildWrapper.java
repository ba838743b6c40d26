/*
 * Plain holder that returns the updated Student together with a Message from one call, so the
 * caller gets both the saved state and the text to show.
 */
package com.fenvidor.focus.server.parent.wrapper;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.student.entity.Student;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Result of remove-access-for-child: the updated student and a message.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RemoveAccessForChildWrapper {

    private Student student;
    private Message message;
}
