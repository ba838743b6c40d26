/*
 * Request body carrying a list of data set ids, with Lombok-generated accessors, constructors and
 * builder.
 */
package com.fenvidor.focus.server.dataset.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class GetPVStatesByDataSetIdsRequest {

	private List<Long> data_set_ids;

}
