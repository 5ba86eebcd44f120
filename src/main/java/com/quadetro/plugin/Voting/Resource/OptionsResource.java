/*
 * Shared singleton for the Options configuration, built on class load, which needs
 * Voting.getInstance() ready. init rereads it through the inherited refresh.
 * updateConfigurationIfNeeded leaves any old version as it is.
 */
package com.quadetro.plugin.Voting.Resource;

import com.quadetro.plugin.TheCore.Common.Resource.AbstractConfigurationResource;
import com.quadetro.plugin.Voting.Voting;

public class OptionsResource extends AbstractConfigurationResource {
    private static final OptionsResource instance = new OptionsResource();

    public static OptionsResource get() {
        return instance;
    }

    private OptionsResource() {
        super(Voting.getInstance(), "Options");
    }

    @Override
    protected void init() {
        super.refreshConfigurationResource();
    }

    @Override
    protected void updateConfigurationIfNeeded(String oldVersion) {

    }
}
