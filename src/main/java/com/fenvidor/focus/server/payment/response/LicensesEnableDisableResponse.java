/*
 * Gson-filled body of the licence enable and disable calls, which PayKickStartService returns as
 * it is.
 */
package com.fenvidor.focus.server.payment.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * PayKickStart's answer to licenses/enable and licenses/disable: success is 0 on failure, with
 * the reason in message.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class LicensesEnableDisableResponse {

    /**
     * An int, not a boolean; PayKickStartService does not inspect it, so callers must.
     */
    private int success;
    private String message;
}
