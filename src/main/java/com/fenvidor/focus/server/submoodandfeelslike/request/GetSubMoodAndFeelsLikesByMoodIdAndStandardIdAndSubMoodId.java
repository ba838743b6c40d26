/*
 * Carries three Long identifiers, each null until set; Lombok generates accessors, equals,
 * hashCode, toString, both constructors and a builder.
 */
package com.fenvidor.focus.server.submoodandfeelslike.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetSubMoodAndFeelsLikesByMoodIdAndStandardIdAndSubMoodId {
    private Long mood_id;
    private Long standard_id;
    private Long sub_mood_id;
}
