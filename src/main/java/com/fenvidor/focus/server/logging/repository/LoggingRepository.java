/*
 * Persists request and response log records field by field and reads one record back by its id.
 */
package com.fenvidor.focus.server.logging.repository;

import com.fenvidor.focus.server.logging.dto.LoggingDTO;

public interface LoggingRepository {
    void create(String user_type,long user_id,boolean is_request
    ,String url,String method,String headers,
    String params,String req_resp) ;
    LoggingDTO findById(long id);
}
