/*
 * Data carrier for one SOS option row, without its active flag or timestamps. Its JSON output
 * leaves out null and empty fields.
 */
package com.fenvidor.focus.server.sosoption.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SOSOptionDTO {
    /**
     * In createOptions a value of 0 means the option is new and must be inserted, and a positive
     * value means an existing row to update.
     */
    private long sos_option_id;
    private long sos_question_id;
    private String sos_option;
    private String sos_option_es;
    private int sort_index;

}
