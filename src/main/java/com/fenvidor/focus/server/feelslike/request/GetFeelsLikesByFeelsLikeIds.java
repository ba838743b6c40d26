/*
 * Request payload holding a list of feels_like_ids; Lombok generates accessors, equals/hashCode,
 * toString, a builder and both constructors.
 */
package com.fenvidor.focus.server.feelslike.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetFeelsLikesByFeelsLikeIds {

	 List<Long> feels_like_ids;
}
