/*
 * String constants naming the three PV state fields, for referring to them by name.
 */
package com.fenvidor.focus.server.pvstate.metamodel;

public class PVState_ {

    public static final String PV_STATE_ID = "pv_state_id";
    public static final String PV_STATE = "pv_state";
    public static final String SCORE = "score";

}
