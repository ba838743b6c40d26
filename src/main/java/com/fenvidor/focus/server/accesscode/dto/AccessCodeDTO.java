/*
 * Carries one access code with its creation date, status and the ids it links to; Lombok generates
 * accessors, builder and constructors, and unset long ids read as 0.
 */
package com.fenvidor.focus.server.accesscode.dto;

import com.fenvidor.focus.server.auth.model.Status;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Getter
@Setter
@Data
public class AccessCodeDTO {
    private long access_code_id;
    private String accessCode;
    private Date createdDate;
    private Status status;

    private long instructor_id;
    private long student_id;
    private long parent_id;
}
