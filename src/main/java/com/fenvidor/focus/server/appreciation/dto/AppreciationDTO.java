/*
 * Plain data holder that mirrors the appreciation columns, with Lombok accessors, builder and
 * constructors. It carries no JPA annotations, so it is never a managed entity.
 */
package com.fenvidor.focus.server.appreciation.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Row of the appreciation table as read by AppreciationCoreRepositoryImpl.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AppreciationDTO {
    private long appreciation_id;
    private long grade_id;
    private String text;
    private String text_es;
    private String image;
    public Date createdAt;
    public Date updatedAt;
}
