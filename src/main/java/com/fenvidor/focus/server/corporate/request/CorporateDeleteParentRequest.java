/*
 * Request body naming one parent by id; parent_id is a primitive long, so an omitted id arrives as
 * 0 and an omitted deleted as false.
 */
package com.fenvidor.focus.server.corporate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Parent to delete, with the delete flag passed on to ParentService.deleteParent.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CorporateDeleteParentRequest {

    private long parent_id;
    private boolean deleted;
}
