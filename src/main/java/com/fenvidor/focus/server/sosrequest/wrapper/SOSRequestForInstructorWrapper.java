/*
 * Pairs a text message with one SOS request DTO in a Lombok data holder.
 */
package com.fenvidor.focus.server.sosrequest.wrapper;

import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

/**
 * Lombok adds private fields, accessors, equality, a builder and both constructors.
 */
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class SOSRequestForInstructorWrapper {
    String message;
    SOSRequestDTO sos_request;
}
