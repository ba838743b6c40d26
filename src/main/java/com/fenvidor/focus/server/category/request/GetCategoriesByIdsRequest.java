/*
 * Holds the category ids to fetch; because it is a Set, a repeated id is kept only once.
 */
package com.fenvidor.focus.server.category.request;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class GetCategoriesByIdsRequest {

    private Set<Long> ids;
}
