/*
 * Request body listing class ids; Lombok generates accessors, a builder and both constructors, so
 * the class can be filled from JSON or from code.
 */
package com.fenvidor.focus.server.student.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Ids of the classes to delete.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DeleteRequest {

    private List<Long> classIds;
}
