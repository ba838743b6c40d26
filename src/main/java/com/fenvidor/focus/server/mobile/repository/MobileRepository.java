/*
 * Declares one lookup that returns every stored mobile settings record.
 */
package com.fenvidor.focus.server.mobile.repository;

import com.fenvidor.focus.server.mobile.dto.MobileDTO;

import java.util.List;

public interface  MobileRepository {

    List<MobileDTO> findAll();

}
