/*
 * Contract for reading application settings: the whole row, the payment secret and webhook
 * signature chosen by mode, and a subset shown to students.
 */
package com.fenvidor.focus.server.configuration.service;

import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.wrapper.StudentConfigurationWrapper;

public interface ConfigurationService {
    Configuration getConfiguration();

    String getStripeApiKey();

    String getStripeSignature();

    StudentConfigurationWrapper getForStudent();
}
