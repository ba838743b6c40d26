package com.fenvidor.focus.server.clever.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The contact (parent) role of a Clever user. Only its presence is read. The annotation lets
 * Jackson write it as {} instead of failing on a bean without properties.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CleverRoleContact {
}
