/*
 * Carries contact details (country code, phone, email) keyed by student_id rather than by a parent
 * id; any unset string stays null.
 */
package com.fenvidor.focus.server.parent.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SetStudentParentDetailRequest {
    private long student_id;
    private String country_code;
    private String phone;
    private String email;
}
