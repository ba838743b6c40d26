/*
 * Contract for looking up standards as entities or DTOs, moving students to another standard, and
 * returning fixed groups of standard ids.
 */
package com.fenvidor.focus.server.standard.service;

import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.standard.entity.Standard;

import java.util.List;
import java.util.Set;

public interface StandardService {
    Standard findByStandardId(long standard_id);

    Standard getStandardById(long standard_id);

    /**
     * Moves one student to the given standard on behalf of the given instructor.
     */
    void changeStandard(long instructor_id, long standard_id, long student_id);

    /**
     * List form of changeStandard, applying the single-student move to each id.
     */
    void changeStandard(long instructor_id, long standard_id, List<Long> student_ids);

    /**
     * Returns the matching standard, unlike the plain lookups, and is meant to reject an unknown
     * id.
     */
    Standard isValidStandard(long standard_id);

    Standard getStandardByStandardName(String standard_name);

    List<Standard> getAllStandardsOrderByStandardIdAsc();

    List<StandardDTO> getAll();

    List<StandardDTO> getByIds(Set<Long> ids);

    StandardDTO getById(long id);

    Set<Long> getK_2StandardIds();

    Set<Long> get3_5StandardIds();

    Set<Long> get6_12StandardIds();
}
