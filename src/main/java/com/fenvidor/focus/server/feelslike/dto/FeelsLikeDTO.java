/*
 * Read-side copy of a feels-like row: an id plus text in two fields. NON_EMPTY makes Jackson omit
 * null strings and dates, such as the timestamps the repository leaves unset.
 */
package com.fenvidor.focus.server.feelslike.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Data
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class FeelsLikeDTO {
    private long feels_like_id;
    private String text;
    private String text_es;
    public Date createdAt;
    public Date updatedAt;
}
