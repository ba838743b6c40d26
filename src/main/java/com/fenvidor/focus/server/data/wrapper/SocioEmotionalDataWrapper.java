/*
 * Per-month bucket of ints: month and year identify the bucket, and score and count hold its
 * totals, all 0 after the no-arg constructor.
 */
package com.fenvidor.focus.server.data.wrapper;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Socio-emotional test score of one month (1-12) of one year, with the number of results summed in
 * it. Fields are public because callers add to them in place.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SocioEmotionalDataWrapper {
    public int score;
    public int count;
    public int month;
    public int year;
}
