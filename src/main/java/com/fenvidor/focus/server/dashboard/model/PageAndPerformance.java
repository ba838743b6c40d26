/*
 * Lombok generates accessors, equals, hashCode, toString, a builder and both constructors; the
 * Object fields accept values of any type.
 */
package com.fenvidor.focus.server.dashboard.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PageAndPerformance {
	private Object page_name;
	private Object page_name_es;
	private Object views;
	private Object time;
	private Object avg_time;
}
