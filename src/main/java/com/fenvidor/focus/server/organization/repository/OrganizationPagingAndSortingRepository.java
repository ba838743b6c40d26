/*
 * Gives Spring Data paging and sorting over Organization, plus a native statement that builds a
 * database view named organization from the same district and school union that the entity
 * selects. Each call to createOrganizationView replaces any existing view of that name.
 */
package com.fenvidor.focus.server.organization.repository;

import com.fenvidor.focus.server.organization.entity.Organization;

import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface OrganizationPagingAndSortingRepository extends PagingAndSortingRepository<Organization,Long> {
    /**
     * Columns of a UNION ALL match by position, so the view takes its column names from the
     * district branch.
     */
    @Query(value = "CREATE OR REPLACE VIEW organization AS " +
            "SELECT " +
            "UUID() AS uuid, " +
            "dist.district_id AS organization_id, \"LARGE_ORGANIZATION\" As organization_type, dist.district_name as name_of_organization, dist.license_key, dist.licence_key_expiry_date, dist.active, dist.deleted, NULL as address, dist.city as city, dist.state as state, dist.number_of_youth, dist.focus_on, acc.username as email, dist.created_at " +
            "FROM district dist " +
            "JOIN account acc ON dist.account_id = acc.account_id " +

            "UNION ALL " +

            "SELECT sch.school_id AS organization_id, \"ORGANIZATION\" As organization_type, sch.school_name as name_of_organization, sch.license_key, sch.licence_key_expiry_date, sch.active, sch.deleted, sch.address as address, NULL as city, NULL as state, sch.number_of_youth, sch.focus_on, acco.username as email, sch.created_at " +
            "FROM school sch " +
            "JOIN account acco ON sch.account_id = acco.account_id", nativeQuery = true)
    void createOrganizationView();
}
