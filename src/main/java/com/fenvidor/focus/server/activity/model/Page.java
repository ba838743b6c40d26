/*
 * Defines a fixed set of two page constants: home and resource library.
 */
package com.fenvidor.focus.server.activity.model;

public enum Page {
	HOME,
	RESOURCE_LIBRARY
}
