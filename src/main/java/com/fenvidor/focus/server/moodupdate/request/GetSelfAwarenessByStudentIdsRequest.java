/*
 * Holds a set of student ids plus an optional date range in a mutable Lombok request object.
 */
package com.fenvidor.focus.server.moodupdate.request;

import java.util.Date;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
public class GetSelfAwarenessByStudentIdsRequest {
    /**
     * Being a Set, duplicate ids collapse and equality ignores their order.
     */
    private Set<Long> student_ids;
    /**
     * Both dates are null unless set.
     */
    private Date fromDate;
    private Date toDate;
}
