/*
 * Implements the settings service on top of the first configuration row from
 * ConfigurationRepository. The live flag on that row picks between the live and test secret key
 * and webhook secret. The student view merges contact, support, guideline and help-assistant
 * fields with pop-up texts from MessageService. Nothing is cached, so each call reads the row
 * again.
 */
package com.fenvidor.focus.server.configuration.service;

import com.fenvidor.focus.server.configuration.entity.Configuration;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.configuration.wrapper.StudentConfigurationWrapper;
import com.fenvidor.focus.server.message.service.MessageService;

import org.springframework.stereotype.Service;

@Service
public class ConfigurationServiceImpl implements ConfigurationService {
    private final ConfigurationRepository configurationRepository;
    private final MessageService messageService;

    public ConfigurationServiceImpl(ConfigurationRepository configurationRepository, MessageService messageService) {
        this.configurationRepository = configurationRepository;
        this.messageService = messageService;
    }

    @Override
    public Configuration getConfiguration() {
        return configurationRepository.getConfiguration();
    }

    @Override
    public String getStripeApiKey() {
        // The row is fetched once for the flag and again for the key, and both reads assume that a
        // row exists.
        if (this.getConfiguration().isStripe_Live()) {
            return this.getConfiguration().getStripe_sec_key_live();
        } else {
            return this.getConfiguration().getStripe_sec_key_test();
        }
    }

    @Override
    public String getStripeSignature() {
        if (this.getConfiguration().isStripe_Live()) {
            return this.getConfiguration().getStripe_wh_sec_live();
        } else {
            return this.getConfiguration().getStripe_wh_sec_test();
        }
    }

    @Override
    public StudentConfigurationWrapper getForStudent() {
        // Fetched once and reused for all five configuration fields, while the two pop-up texts
        // come from two separate getMessage calls.
        Configuration configuration = configurationRepository.getConfiguration();
        return StudentConfigurationWrapper.builder()
                .contact(configuration.getContact())
                .support(configuration.getSupport())
                .guidelines(configuration.getClymb_community_guidelines())
                .help_assistant(configuration.getClymb_help_assistant())
                .help_assistant_es(configuration.getClymb_help_assistant_es())
                .afh_pop_up_message(messageService.getMessage().getAfh_pop_up_message())
                .afh_pop_up_message_es(messageService.getMessage().getAfh_pop_up_message_es())
                .build();
    }
}
