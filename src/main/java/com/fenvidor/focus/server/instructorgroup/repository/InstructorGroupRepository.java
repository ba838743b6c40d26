/*
 * Declares the delete-by-group-ids contract that InstructorGroupRepositoryImpl carries out with
 * JDBC.
 */
package com.fenvidor.focus.server.instructorgroup.repository;

import java.util.List;

public interface InstructorGroupRepository {
    void removeByGroupIds(List<Long> group_ids);
}
