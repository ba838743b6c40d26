/*
 * Request body carrying a single grade_id; as a primitive long it defaults to 0 when absent.
 */
package com.fenvidor.focus.server.appreciation.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetByGradeIdRequest {

    private long grade_id;

}
