/*
 * Two texts for the same label, one per language, set through the constructor or the setters.
 */
package com.fenvidor.focus.server.dashboard.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A label in the default language and in Spanish.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LabelPerLanguage {
    private String label;
    private String label_es;
}
