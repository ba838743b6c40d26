/*
 * Empty repository contract for classes, implemented by a JdbcTemplate-backed bean.
 */
package com.fenvidor.focus.server.group.repository;

public interface ClassCoreRepository {
}
