/*
 * Holds the one GUI configuration resource, built when the class loads, so Voting.getInstance()
 * must already answer then. init reloads it through the inherited refresh.
 * updateConfigurationIfNeeded ignores the old version.
 */
package com.quadetro.plugin.Voting.Resource;

import com.quadetro.plugin.TheCore.Common.Resource.AbstractConfigurationResource;
import com.quadetro.plugin.Voting.Voting;

public class GUIResource extends AbstractConfigurationResource {
    private static final GUIResource instance = new GUIResource();

    public static GUIResource get() {
        return instance;
    }

    private GUIResource() {
        super(Voting.getInstance(), "GUI");
    }

    @Override
    protected void init() {
        super.refreshConfigurationResource();
    }

    @Override
    protected void updateConfigurationIfNeeded(String oldVersion) {

    }
}
