/*
 * Supplies the voting plugin's localized messages on top of the shared localization base, with
 * "EN" as the fallback locale and a single space for joining message parts. When a stored
 * configuration reports an older version, old keys are copied to their newer place.
 */
package com.quadetro.plugin.Voting.Localization;

import com.quadetro.plugin.TheCore.Advanced.Localization.AbstractLocalization;
import com.quadetro.plugin.Voting.Version.VotingVersion;
import com.quadetro.plugin.Voting.Voting;

import java.util.Optional;

public class LocalizationManager extends AbstractLocalization {

    private static final String FALLBACK_LOCALE = "EN";
    private static final String MESSAGE_JOINING_CHAR = " ";

    public LocalizationManager(final String localePrefix) {
        super(Voting.getInstance(), localePrefix, FALLBACK_LOCALE);
    }

    @Override
    protected void init() {
        super.refreshConfigurationResource();
    }

    @Override
    public String getMessageJoiningChar() {
        return MESSAGE_JOINING_CHAR;
    }

    @Override
    protected void updateConfigurationIfNeeded(final String versionString) {
        final Optional<VotingVersion> versionOpt = VotingVersion.ofReadableForm(versionString);
        // A version string that cannot be parsed gives an empty Optional, and the configuration is
        // then left as it is.
        if (!versionOpt.isPresent()) return;

        final VotingVersion version = versionOpt.get();

        if (version.isBelow(VotingVersion.V4_0_0)) {
            // Below 4.0.0, the value stored at Success.Administration.Alias is copied to the
            // nested Set key beneath it.
            super.getConfig().set("Success.Administration.Alias.Set", super.getConfig().get("Success.Administration.Alias"));
        }
    }

}
