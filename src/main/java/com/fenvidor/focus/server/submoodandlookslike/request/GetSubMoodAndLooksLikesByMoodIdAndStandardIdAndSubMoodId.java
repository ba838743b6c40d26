/*
 * Request body carrying the three ids that the repository lookup filters on, with Lombok-generated
 * accessors, builder and constructors.
 */
package com.fenvidor.focus.server.submoodandlookslike.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetSubMoodAndLooksLikesByMoodIdAndStandardIdAndSubMoodId {
    private Long mood_id;
    private Long standard_id;
    private Long sub_mood_id;
}
