/*
 * Value pair of two Dates marking the bounds of a period, built through the Lombok builder or
 * constructors. Nothing here enforces their order.
 */
package com.fenvidor.focus.server.utils;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One period of a timeline: its first and last instant.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FromDateToDate {
    private Date fromDate;
    private Date toDate;
}
