package com.fenvidor.focus.server.payment.response;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * PayKickStart's answer to licenses/status. Nothing calls that endpoint or reads its fields.
 */
@Data
@NoArgsConstructor
public class LicensesStatusResponse {
}
