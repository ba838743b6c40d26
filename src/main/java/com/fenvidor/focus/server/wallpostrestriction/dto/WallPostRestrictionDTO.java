/*
 * Carries one student's restriction: a counter, the date a block ends and a demo flag. Lombok
 * generates the accessors, including isDemo(), plus the builder and both constructors.
 */
package com.fenvidor.focus.server.wallpostrestriction.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class WallPostRestrictionDTO {
    private long student_id;
    private int count;
    private Date blocked_until;
    private boolean demo;
}
