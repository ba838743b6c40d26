/*
 * Lombok request holder for a mood id and a standard id, both nullable wrappers.
 */
package com.fenvidor.focus.server.submood.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class GetSubMoodsByMoodIdAndStandardIdRequest {

    private Long mood_id;
    private Long standard_id;
}
