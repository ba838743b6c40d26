/*
 * One chart line; the LinkedList keeps values in insertion order, and no builder is generated,
 * only the two constructors.
 */
package com.fenvidor.focus.server.dashboard.model;

import java.util.LinkedList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One graph series: its label and its values in label order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LabelAndData {
    private String label;
    private LinkedList<Double> data;
}
