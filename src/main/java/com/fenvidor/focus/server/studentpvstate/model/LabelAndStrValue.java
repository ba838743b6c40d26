/*
 * Label and value pair for one timeline point. Both are plain strings, so the caller formats the
 * date and the state before building it.
 */
package com.fenvidor.focus.server.studentpvstate.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One point of the PV state timeline: a date label and the PV state as text.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LabelAndStrValue {
    private String label;
    private String value;
}
