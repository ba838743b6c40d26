/*
 * Answer mode of a question, stored in the database by constant name.
 */
package com.fenvidor.focus.server.sosquestion.model;

public enum ChoiceType {
    SINGLE,
    MULTIPLE
}
