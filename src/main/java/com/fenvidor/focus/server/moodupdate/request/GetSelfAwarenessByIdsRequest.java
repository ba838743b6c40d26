/*
 * Holds a list of self-awareness ids in a mutable Lombok request object.
 */
package com.fenvidor.focus.server.moodupdate.request;

import java.util.List;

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
public class GetSelfAwarenessByIdsRequest {
    /**
     * Null unless set; equality compares the lists element by element in order.
     */
    private List<Long> self_awareness_ids;
}
