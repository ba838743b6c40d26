/*
 * Service contract for fetching an Admin by its username.
 */
package com.fenvidor.focus.server.admin.service;

import com.fenvidor.focus.server.admin.entity.Admin;

public interface AdminService {
    Admin getAdminByUsername(String username);
}
