/*
 * Spring service that fulfils AdminService by handing the username lookup straight to
 * AdminRepository's native query. It adds no checks of its own, so the repository's result,
 * including null on no match, reaches the caller unchanged.
 */
package com.fenvidor.focus.server.admin.service;

import com.fenvidor.focus.server.admin.entity.Admin;
import com.fenvidor.focus.server.admin.repository.AdminRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdminServiceImpl implements AdminService {

    @Autowired
    AdminRepository adminRepository;

    @Override
    public Admin getAdminByUsername(String username) {
        return adminRepository.findByUserName(username);
    }
}
