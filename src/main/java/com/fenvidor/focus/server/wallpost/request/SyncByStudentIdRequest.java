/*
 * Carries three ids as primitive longs, so an id that is omitted reads as 0; Lombok generates
 * accessors and constructors.
 */
package com.fenvidor.focus.server.wallpost.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SyncByStudentIdRequest {
  private long student_id;
  private long instructor_id;
  private long parent_id;
}
