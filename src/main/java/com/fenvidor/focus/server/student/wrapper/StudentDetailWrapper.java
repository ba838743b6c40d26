/*
 * Pairs an AccountDTO with a StudentCoreDTO so both travel in one response object. Either may be
 * null, because the no-args constructor sets neither.
 */
package com.fenvidor.focus.server.student.wrapper;

import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A student's account together with its student record.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class StudentDetailWrapper {

    private AccountDTO account;
    private StudentCoreDTO student;
}
