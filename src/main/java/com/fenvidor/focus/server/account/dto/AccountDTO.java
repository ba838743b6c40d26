/*
 * Holds account fields as a Lombok bean with getters, setters, a builder and both constructors,
 * and carries the password next to both username fields.
 */
package com.fenvidor.focus.server.account.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AccountDTO {
    private long account_id;
    private String username;
    private String username2;
    public String password;
    public String role_in_organization;
    public Date createdAt;
}
