/*
 * Carries one long, relationship_skills_update_id, with Lombok-generated accessors, builder and
 * constructors; an unset id stays zero.
 */
package com.fenvidor.focus.server.relationshipskills.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetByRelationshipSkillsUpdateIdRequest {

    private long relationship_skills_update_id;

}
