/*
 * Declares the service call that hands back all mobile settings records.
 */
package com.fenvidor.focus.server.mobile.service;

import com.fenvidor.focus.server.mobile.dto.MobileDTO;

import java.util.List;

public interface MobileService {

    List<MobileDTO> getAll();

}
