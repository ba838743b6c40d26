/*
 * Read-only screen projection whose getter names must match the result column names exactly.
 */
package com.fenvidor.focus.server.screen.view;

public interface ScreenView {
    Long getScreen_id ();
    String getName ();
    String getName_es ();
    String getScreen_display_name ();
    String getScreen_display_name_es ();
}
