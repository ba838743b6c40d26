/*
 * Flat data carrier for one standard row, filled by the JDBC row mapper and returned by the
 * service-backed endpoints.
 */
package com.fenvidor.focus.server.standard.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StandardDTO {
    /**
     * Primitive longs, so a NULL column read through getLong arrives here as 0.
     */
    private long standard_id;
    private String standard_name;
    private long grade_id;
    public Date createdAt;
    public Date updatedAt;
}
