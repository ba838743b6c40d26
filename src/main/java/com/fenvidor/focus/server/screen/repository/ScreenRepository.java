/*
 * Spring Data JPA repository for Screen entities keyed by Long, adding one query that lists every
 * screen as a projection.
 */
package com.fenvidor.focus.server.screen.repository;

import com.fenvidor.focus.server.screen.entity.Screen;
import com.fenvidor.focus.server.screen.view.ScreenView;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface ScreenRepository extends JpaRepository<Screen, Long > {

    /**
     * Native SQL returns raw columns, so Spring matches them to ScreenView getters by column name;
     * rows come back in ascending screen_id order.
     */
    @Query(value = "SELECT * FROM screen scr ORDER BY scr.screen_id ASC", nativeQuery = true)
    List<ScreenView> getAllScreenList ();


}
