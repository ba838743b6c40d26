/*
 * Lists states, each paired with a display label that toString returns and that valueOfOrDefault
 * matches. The label, not the constant name, is therefore the form written and parsed elsewhere.
 * getByLevelOfFocus maps a numeric focus level onto three of the states.
 */
package com.fenvidor.focus.server.pvstate.model;

public enum PVState
{
    VENTRAL("Ventral"),
    VENTRAL_SYMPATHETIC("Ventral Sympathetic"),
    VENTRAL_DORSAL("Ventral Dorsal"),
    SYMPATHETIC_VENTRAL("Sympathetic Ventral"),
    SYMPATHETIC("Sympathetic"),
    SYMPATHETIC_DORSAL("Sympathetic Dorsal"),
    DORSAL_VENTRAL("Dorsal Ventral"),
    DORSAL_TO_NEUTRAL("Dorsal to neutral"),
    DORSAL_TO_DORSAL_VENTRAL("Dorsal to Dorsal Ventral"),
    DORSAL_SYMPATHETIC("Dorsal Sympathetic"),
    DORSAL("Dorsal");

    private final String pv_state;

    PVState(String pv_state)
    {
        this.pv_state = pv_state;
    }

    @Override
    public String toString()
    {
        return pv_state;
    }

    /**
     * Scans every constant and compares labels ignoring case, so "ventral dorsal" gives
     * VENTRAL_DORSAL; unknown input, and null, which equalsIgnoreCase never matches, return null.
     */
    public static PVState valueOfOrDefault(String myValue)
    {
        for (PVState type : PVState.class.getEnumConstants())
        {
            String pv_state = type.pv_state;
            if (pv_state.equalsIgnoreCase(myValue))
            {
                return type;
            }
        }

        return null;
    }

    /**
     * Exactly 1.0 gives DORSAL, 2.0 to 3.0 inclusive SYMPATHETIC, and 4.0 to 5.0 VENTRAL; gaps
     * such as 1.5 or 3.5, and values outside 1 to 5, return null.
     */
    public static PVState getByLevelOfFocus(float level_of_focus)
    {
        if (level_of_focus == 1.0f)
        {
            return DORSAL;
        }
        else if (level_of_focus >= 2.0f && level_of_focus <= 3.0f)
        {
            return SYMPATHETIC;
        }
        else if (level_of_focus >= 4.0f && level_of_focus <= 5.0f)
        {
            return VENTRAL;
        }

        return null;
    }
}
