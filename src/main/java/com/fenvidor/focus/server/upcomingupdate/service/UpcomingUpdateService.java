/*
 * Declares the service call that gives callers the list of upcoming updates.
 */
package com.fenvidor.focus.server.upcomingupdate.service;

import com.fenvidor.focus.server.upcomingupdate.dto.UpcomingUpdateDTO;

import java.util.List;

public interface UpcomingUpdateService {

    List<UpcomingUpdateDTO> getAllUpcomingUpdates();
}
