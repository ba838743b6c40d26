/*
 * Flat transfer object for a class whose getters, setters, builder and both constructors come from
 * Lombok. It holds instructor and school as plain ids rather than entity references.
 */
package com.fenvidor.focus.server.group.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@Builder
@Data
@NoArgsConstructor
public class GroupDTO {
    private long class_id;
    private long instructor_id;
    private long school_id;
    private String class_name;
    private String subject;
    private String clever_id;
    private Date createdAt;
    private Date last_sync;
}
