/*
 * Holds a parent's id, names and registration code, and Lombok generates accessors, equality,
 * toString, a builder and both constructors.
 */
package com.fenvidor.focus.server.student.wrapper;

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
public class ParentDetailWrapper {
    private long parent_id;
    private String first_name;
    private String last_name;
    private String registration_code;
}
