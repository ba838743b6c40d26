/*
 * Read-only lookup contract that returns standards as flat StandardDTOs instead of JPA entities.
 */
package com.fenvidor.focus.server.standard.repository;

import com.fenvidor.focus.server.standard.dto.StandardDTO;

import java.util.List;
import java.util.Set;

public interface StandardRepository {

    List<StandardDTO> findAll();

    List<StandardDTO> findByIds(Set<Long> ids);

    StandardDTO findById(long id);
}
