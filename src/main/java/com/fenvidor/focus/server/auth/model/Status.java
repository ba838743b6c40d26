/*
 * Enumerates three outcome states: pending, accepted and rejected.
 */
package com.fenvidor.focus.server.auth.model;

public enum Status {
   PENDING,
   ACCEPTED,
   REJECTED
}
