/*
 * Declares the read that the service layer calls to list upcoming updates.
 */
package com.fenvidor.focus.server.upcomingupdate.repository;

import com.fenvidor.focus.server.upcomingupdate.dto.UpcomingUpdateDTO;

import java.util.List;

public interface UpcomingUpdateRepository {

    List<UpcomingUpdateDTO> findAll();
}
