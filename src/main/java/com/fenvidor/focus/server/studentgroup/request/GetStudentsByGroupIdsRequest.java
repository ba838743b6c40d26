/*
 * Request body carrying a list of group ids; Lombok supplies accessors and a builder, and the list
 * stays null unless it is set.
 */
package com.fenvidor.focus.server.studentgroup.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
public class GetStudentsByGroupIdsRequest {

    private List<Long> group_ids;

}
