/*
 * Holds the alias lists for the voting and voting-admin commands, read as string lists from the
 * options configuration by init(). The constructor runs init() and the reloadable base may run it
 * again; replacement data is always empty and the resource file is the options file.
 */
package com.quadetro.plugin.Voting.Option.Section;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Locale;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Option.Section.Base.OptionSectionInstance;
import com.quadetro.plugin.Voting.Option.Enum.GlobalOptionPath;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Resource.OptionsResource;

import java.io.File;
import java.util.List;

public class CommandSection extends AbstractReloadableEntity implements OptionSectionInstance {

    private List<String> VotingAliases;
    private List<String> VotingAdminAliases;

    public CommandSection() {
        init();
    }

    @Override
    protected void init() {
        // Each run of init() replaces both list references, so a caller holding an old list keeps
        // the values from before the reload.
        this.VotingAliases = OptionsResource.get().getConfig().getStringList(GlobalOptionPath.COMMAND__VOTING__ALIASES.getPath());
        this.VotingAdminAliases = OptionsResource.get().getConfig().getStringList(GlobalOptionPath.COMMAND__VOTING_ADMIN_ALIASES.getPath());
    }

    public File getResourceFile() {
        return OptionsResource.get().getFile();
    }

    public ReplacementData getReplacementData(final Locale locale) {
        return new ReplacementData(new String[0]);
    }

    public List<String> getVotingAliases() {
        return this.VotingAliases;
    }

    public List<String> getVotingAdminAliases() {
        return this.VotingAdminAliases;
    }

}
