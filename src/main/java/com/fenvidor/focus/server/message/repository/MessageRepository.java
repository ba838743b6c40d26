/*
 * Spring Data repository for Message rows, with one native single-row query.
 */
package com.fenvidor.focus.server.message.repository;

import com.fenvidor.focus.server.message.entity.Message;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface MessageRepository extends JpaRepository<Message, Long> {

    /**
     * Ascending message_id with LIMIT 0, 1 returns only the lowest-id row; an empty table yields
     * null.
     */
    @Query(value = "SELECT * FROM message ORDER BY message_id ASC LIMIT 0, 1", nativeQuery = true)
    Message getMessage();

}
