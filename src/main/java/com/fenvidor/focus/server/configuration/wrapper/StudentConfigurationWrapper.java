/*
 * Mutable Lombok bean of seven student text settings, created through its builder or either
 * constructor.
 */
package com.fenvidor.focus.server.configuration.wrapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder @Data @NoArgsConstructor @AllArgsConstructor public class StudentConfigurationWrapper {
    private String contact;
    private String support;
    private String guidelines;
    /**
     * Lombok keeps the underscore, giving getHelp_assistant and the builder method help_assistant.
     */
    private String help_assistant;
    private String help_assistant_es;
    private String afh_pop_up_message;
    private String afh_pop_up_message_es;
}
