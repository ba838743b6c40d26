package com.fenvidor.focus.server.clever.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of the /api/clever-sync calls; nothing in it is read. The annotation lets Jackson write it
 * as {} (CleverSyncClient) instead of failing on a bean without properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncAllRequest {
}
