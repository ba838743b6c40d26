package com.fenvidor.focus.server.organization.request;

/**
 * Body of the admin's active / inactive organization lists. No member of it is read in the tree
 * (OrganizationRepository has no implementation yet).
 */
public class GetOrganizationsRequest {
}
