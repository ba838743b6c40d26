package com.fenvidor.focus.server.parent.repository;

import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;

import java.util.List;

/**
 * Interfaz que define los métodos para interactuar con los datos de los padres en el repositorio.
 */
public interface ParentCoreRepository {

    /**
     * Encuentra un padre por su ID.
     *
     * @param id El ID del padre.
     * @return Un ParentCoreDTO con los datos del padre.
     */
    ParentCoreDTO findById(long id);

    /**
     * Encuentra un padre por su código de registro.
     *
     * @param code El código de registro del padre.
     * @return Un ParentCoreDTO con los datos del padre.
     */
    ParentCoreDTO findByRegistrationCode(String code);

    /**
     * Encuentra una lista de padres por el ID de una corporación asociada.
     *
     * @param corporate_id El ID de la corporación.
     * @return Una lista de ParentCoreDTO con los datos de los padres.
     */
    List<ParentCoreDTO> findByCorporateId(long corporate_id);

    /**
     * Encuentra los IDs de los estudiantes asociados a un padre.
     *
     * @param parentId El ID del padre.
     * @return Una lista de IDs de estudiantes asociados al padre.
     */
    List<Long> findStudentIdsByParentId(long parentId);

}
