/*
 * Fixed set of five reaction constants, holding no data.
 */
package com.fenvidor.focus.server.wallpost.model;

public enum Reaction {
    STAR,
    THUMBS_UP,
    EXCITED,
    LAUGHTER,
    CELEBRATION
}
