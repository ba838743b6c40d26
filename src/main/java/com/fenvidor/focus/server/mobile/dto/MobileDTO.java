/*
 * Data carrier for mobile client settings: per-platform current and forced-update version strings,
 * Zendesk identifiers and a creation time; Lombok generates accessors, constructors and a builder.
 */
package com.fenvidor.focus.server.mobile.dto;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class MobileDTO {

    private long mobile_id;

    private String android_current_version;

    private String android_force_update_version;

    private String ios_current_version;

    private String ios_force_update_version;

    private String zendesk_account_key;

    private String zendesk_application_id;

    private Date created_at;

}
