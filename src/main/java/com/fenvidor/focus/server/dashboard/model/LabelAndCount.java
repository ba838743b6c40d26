/*
 * Name-value pair for dashboard cards; count may hold a number or a string, so readers must check
 * its type before doing arithmetic.
 */
package com.fenvidor.focus.server.dashboard.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A label with its count. count is an Object because some counts are text, such as "N/A".
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LabelAndCount {
    private String label;
    private Object count;
}
