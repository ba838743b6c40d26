/*
 * Request body with the mood, standard and sub-mood ids that pick one record; unset primitive
 * fields default to 0.
 */
package com.fenvidor.focus.server.submoodandstandard.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetByMoodIdStandardIdAndSubMoodIdRequest {
    private long mood_id;
    private long standard_id;
    private long sub_mood_id;
}
