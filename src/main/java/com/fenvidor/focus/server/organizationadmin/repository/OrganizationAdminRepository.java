/*
 * Spring Data JPA supplies the usual CRUD methods for OrganizationAdmin rows with Long ids, and
 * this interface adds one native SQL lookup.
 */
package com.fenvidor.focus.server.organizationadmin.repository;

import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface OrganizationAdminRepository extends JpaRepository<OrganizationAdmin, Long> {

    /**
     * ?1 binds the type string and ?2 the account id, in order, and both must match.
     */
    @Query(value = "SELECT * FROM organization_admin WHERE organization_type = ?1 AND account_id = ?2", nativeQuery = true)
    List<OrganizationAdmin> findByOrganizationTypeAndAccountId(String organization_type, long account_id);


}
