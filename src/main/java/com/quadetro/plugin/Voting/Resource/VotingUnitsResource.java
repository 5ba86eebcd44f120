/*
 * Single shared resource for the VotingUnits file, loaded once at construction. init rereads it
 * through refreshConfiguration, which refreshes the file before loading the YAML again.
 */
package com.quadetro.plugin.Voting.Resource;

import com.quadetro.plugin.Voting.Resource.Core.AbstractConfigurationInitialResource;

public class VotingUnitsResource extends AbstractConfigurationInitialResource {
    private static final VotingUnitsResource instance = new VotingUnitsResource();

    public static VotingUnitsResource get() {
        return instance;
    }

    private VotingUnitsResource() {
        super("VotingUnits");
    }

    @Override
    protected void init() {
        super.refreshConfiguration();
    }
}
