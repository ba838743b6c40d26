/*
 * Request body holding the single student id whose favorite post ids are looked up.
 */
package com.fenvidor.focus.server.favorite.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@lombok.Data
@Builder
public class GetPostIdsByStudentIdRequest {
    private long student_id;
}
