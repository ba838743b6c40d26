/*
 * Plain holder bundling a Parent, a Student and a short link, so one reminder can be built from a
 * single object.
 */
package com.fenvidor.focus.server.parent.wrapper;

import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.student.entity.Student;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Parent to remind, the child to verify and the short verification link.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ParentAndLinkWrapper {

    private Parent parent;
    private Student student;
    private String shortLink;
}
