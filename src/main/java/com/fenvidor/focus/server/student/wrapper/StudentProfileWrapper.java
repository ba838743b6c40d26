/*
 * Groups the parts of a student profile: account, core student data, standard, and instructor and
 * parent details. Each part is an object reference, so it is null after the no-args constructor or
 * when a builder does not set it.
 */
package com.fenvidor.focus.server.student.wrapper;

import com.fenvidor.focus.server.account.dto.AccountDTO;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Builder
@Data
public class StudentProfileWrapper {
    private AccountDTO account;
    private StudentCoreDTO student;
    private StandardDTO standard;
    private InstructorDetailWrapper instructor;
    private ParentDetailWrapper parent;
}
