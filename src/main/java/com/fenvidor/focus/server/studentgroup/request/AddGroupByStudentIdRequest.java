/*
 * Request body naming one student and one group by their numeric ids; Lombok generates the
 * accessors, builder, constructors, equality and toString.
 */
package com.fenvidor.focus.server.studentgroup.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
public class AddGroupByStudentIdRequest {

    private long student_id;

    private long group_id;

}
