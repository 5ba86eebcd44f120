/*
 * Keeps a list of voting signs in step with the sign file and with the sign blocks in the world.
 * init builds round and vote signs from each top-level config entry and then redraws them all in
 * the SLEEPING state; refresh clears the list and repeats this. addSign saves an entry under a key
 * built from the block location, adds it to the list and writes the SLEEPING text, while delSign
 * erases both the entry and the list item. update rewrites the text of matching signs for a given
 * state from localized lines.
 */
package com.quadetro.plugin.Voting.Sign;

import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.TheCore.Common.Utilities.File.FileUtilities;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.TheCore.Common.Utilities.Location.LocationUtilities;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Resource.SignResource;
import com.quadetro.plugin.Voting.Round.Enum.VoteValue;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignPath;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignState;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignType;
import com.quadetro.plugin.Voting.Sign.Lambda.VotingSignFilterCriteria;
import com.quadetro.plugin.Voting.Sign.Type.VotingRoundSign;
import com.quadetro.plugin.Voting.Sign.Type.VotingSign;
import com.quadetro.plugin.Voting.Sign.Type.VotingVoteSign;
import com.quadetro.plugin.Voting.Unit.VotingUnit;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.Location;
import org.bukkit.block.Sign;

/**
 * To manage VotingSigns during reload/update.
 */
public class VotingSignManager extends AbstractReloadableEntity {

    /**
     * In-memory set of loaded or added signs that getSign and update read. Removal relies on
     * identity, since VotingSign does not override equals.
     */
    private final List<VotingSign> votingSigns = new ArrayList<>();

    /**
     * Initializing VotingSignManager.
     */
    public VotingSignManager() {
        // Constructing needs Voting.getInstance() to already provide the voting unit manager and
        // localization manager, because init resolves round units and rewrites every sign's text.
        init();
    }

    @Override
    protected void init() {
        // Each top-level config key is one sign, named as buildKey produces. A missing or unknown
        // Type falls back to NONE and yields null, which the nonNull filter drops.
        votingSigns.addAll(SignResource.get().getConfig().getKeys(false).stream().map(k -> {
                    switch (VotingSignType.ofName(SignResource.get().getConfig().getString(VotingSignPath.SIGN__TYPE.format(k))).orElse(VotingSignType.NONE)) {
                        case ROUND:
                            final VotingRoundSign votingRoundSign = new VotingRoundSign(k);
                            // Round signs are kept only when their unit resolves and needs zero
                            // parameters; a unit with min parameters 1 is dropped here, even
                            // though addSign accepts it until the next refresh.
                            return (votingRoundSign.getVotingUnit() != null && votingRoundSign.getVotingUnit().getMinParameters() == 0) ? votingRoundSign : null;
                        case VOTE:
                            final VotingVoteSign votingVoteSign = new VotingVoteSign(k);
                            return (votingVoteSign.getVoteValue() != null) ? votingVoteSign : null;
                    }
                    return null;
                }).filter(Objects::nonNull).collect(Collectors.toList()
                ));
        // Redraws every loaded sign with the SLEEPING lines; the empty ReplacementData leaves
        // caller placeholders unfilled, so only the per-sign unit name or vote alias is
        // substituted.
        update(ignored -> true, VotingSignState.SLEEPING, new ReplacementData());
    }

    @Override
    public void refresh() {
        // Clearing first keeps init's addAll from duplicating every sign.
        votingSigns.clear();
        init();
    }

    /**
     * The world's name and the block coordinates. Block (-3, 70, 12) in world "world" gives the key "world_-3_70_12".
     */
    private String buildKey(Location loc) {
        // Uses the same key format as the top-level entries that init iterates and delSign erases,
        // so they stay in step.
        return loc.getWorld().getName() + "_" + loc.getBlockX() + "_" + loc.getBlockY() + "_" + loc.getBlockZ();
    }

    // Actions

    /**
     * Adding sign of VotingRound object to the sign manager.
     * Replacing text lines with default values and updating the sign.
     *
     * @param sign       Sign object.
     * @param votingUnit Voting Unit.
     */
    public void addSign(Sign sign, VotingUnit votingUnit) {
        final Location location = sign.getLocation();
        // Save.
        final String key = buildKey(location);
        // All three writes share the location key, e.g. "world_-3_70_12.Type" gets "ROUND".
        FileUtilities.updateField(SignResource.get().getFile(), VotingSignPath.SIGN__TYPE.format(key), VotingSignType.ROUND.name());
        FileUtilities.updateField(SignResource.get().getFile(), VotingSignPath.SIGN__VOTING_UNIT.format(key), votingUnit.getKey());
        LocationUtilities.saveLocation(SignResource.get().getFile(), VotingSignPath.SIGN__LOCATION.format(key), location);
        // init reads signs through getConfig, not the file, so the configuration is refreshed
        // after the writes.
        SignResource.get().refreshConfiguration();
        // Add to list.
        final VotingRoundSign votingRoundSign = new VotingRoundSign(location, votingUnit);
        votingSigns.add(votingRoundSign);
        // Update text.
        final LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();
        ReplacementData replacementData = new ReplacementData("unit_base", votingUnit.getName());
        IntStream.range(0, 4).forEach(line -> sign.setLine(line,
                LibraryUtilities.colorMessage(replacementData.applyOn(localizationManager.localize("Sign." + VotingSignType.ROUND.name() + "." + VotingSignState.SLEEPING.name() + "." + (line + 1))))));
        sign.update();
    }

    /**
     * Adding sign of VotingVote object to the sign manager.
     * Replacing text lines with default values and updating the sign.
     *
     * @param sign      Sign object.
     * @param voteValue Vote value.
     */
    public void addSign(Sign sign, VoteValue voteValue) {
        final Location location = sign.getLocation();
        // Save.
        final String key = buildKey(location);
        FileUtilities.updateField(SignResource.get().getFile(), VotingSignPath.SIGN__TYPE.format(key), VotingSignType.VOTE.name());
        FileUtilities.updateField(SignResource.get().getFile(), VotingSignPath.SIGN__VOTE_VALUE.format(key), voteValue.name());
        LocationUtilities.saveLocation(SignResource.get().getFile(), VotingSignPath.SIGN__LOCATION.format(key), location);
        // Same save order as the round variant, storing the VoteValue name instead of a unit key.
        SignResource.get().refreshConfiguration();
        // Add to list.
        final VotingVoteSign votingVoteSign = new VotingVoteSign(location, voteValue);
        votingSigns.add(votingVoteSign);
        // Update text.
        final LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();
        // The vote placeholder takes the localized alias under "Alias.Vote.<name>", not the raw
        // enum name.
        ReplacementData replacementData = new ReplacementData("vote", localizationManager.localize("Alias.Vote." + voteValue.name()));
        IntStream.range(0, 4).forEach(line -> sign.setLine(line,
                LibraryUtilities.colorMessage(replacementData.applyOn(localizationManager.localize("Sign." + VotingSignType.VOTE.name() + "." + VotingSignState.SLEEPING.name() + "." + (line + 1))))));
        sign.update();
    }

    /**
     * Removing Voting Sign Sign (if exists).
     *
     * @param sign Sign object.
     */
    public void delSign(Sign sign) {
        final Location location = sign.getLocation();
        final Optional<VotingSign> votingSignOpt = getSign(location);
        // A block with no tracked sign leaves the file and the list untouched.
        if (!votingSignOpt.isPresent()) return;
        final VotingSign votingSign = votingSignOpt.get();
        // Save.
        final String key = buildKey(location);
        // Writing null to the bare key targets the whole entry, so Type, value and Location go
        // together.
        FileUtilities.updateField(SignResource.get().getFile(), key, null);
        SignResource.get().refreshConfiguration();
        // Remove from list.
        votingSigns.remove(votingSign);
    }

    /**
     * Removing Voting Sign (if exists).
     *
     * @param votingSign Voting Sign object.
     */
    public void delSign(VotingSign votingSign) {
        // Save.
        final String key = buildKey(votingSign.getLocation());
        // Unlike the Sign overload, this one does no lookup; the key comes from the sign's own
        // location, and list removal only succeeds for the same instance the list holds.
        FileUtilities.updateField(SignResource.get().getFile(), key, null);
        SignResource.get().refreshConfiguration();
        // Remove from list.
        votingSigns.remove(votingSign);
    }

    /**
     * Getting Voting Sign by the location.
     *
     * @param location Location.
     * @return Optional of Voting Sign object.
     */
    public Optional<VotingSign> getSign(Location location) {
        // Location.equals compares world, exact coordinates, yaw and pitch, so a stored location
        // must equal the block's location exactly; the first match wins.
        return votingSigns.stream()
                .filter(votingSign -> votingSign.getLocation().equals(location))
                .findFirst();
    }

    /**
     * Updating text of voting signs depending on state.
     *
     * @param filterCriteria VotingSignFilterCriteria object.
     * @param signState      VotingSignState object.
     * @param replacementData Replacements.
     */
    public void update(VotingSignFilterCriteria filterCriteria, VotingSignState signState, ReplacementData replacementData) {
        final LocalizationManager localizationManager = Voting.getInstance().getLocalizationManager();
        final String round1 = LibraryUtilities.colorMessage(localizationManager.localize("Sign." + VotingSignType.ROUND.name() + "." + signState.name() + ".1"));
        final String round2 = LibraryUtilities.colorMessage(replacementData.applyOn(localizationManager.localize("Sign." + VotingSignType.ROUND.name() + "." + signState.name() + ".2")));
        final String round3 = LibraryUtilities.colorMessage(replacementData.applyOn(localizationManager.localize("Sign." + VotingSignType.ROUND.name() + "." + signState.name() + ".3")));
        final String round4 = LibraryUtilities.colorMessage(replacementData.applyOn(localizationManager.localize("Sign." + VotingSignType.ROUND.name() + "." + signState.name() + ".4")));
        final String vote1 = LibraryUtilities.colorMessage(localizationManager.localize("Sign." + VotingSignType.VOTE.name() + "." + signState.name() + ".1"));
        final String vote2 = LibraryUtilities.colorMessage(replacementData.applyOn(localizationManager.localize("Sign." + VotingSignType.VOTE.name() + "." + signState.name() + ".2")));
        final String vote3 = LibraryUtilities.colorMessage(replacementData.applyOn(localizationManager.localize("Sign." + VotingSignType.VOTE.name() + "." + signState.name() + ".3")));
        final String vote4 = LibraryUtilities.colorMessage(replacementData.applyOn(localizationManager.localize("Sign." + VotingSignType.VOTE.name() + "." + signState.name() + ".4")));
        // Works on a filtered copy of the list. A sign whose block is no longer a sign is left out.
        final List<VotingSign> filteredVotingSigns = new ArrayList<>(votingSigns).stream().filter(filterCriteria::meets).filter(votingSign -> votingSign.getLocation().getBlock().getState() instanceof Sign).collect(Collectors.toList());
        filteredVotingSigns.stream()
                .filter(votingSign -> votingSign.getType() == VotingSignType.ROUND)
                .forEach(votingSign -> {
                    // The cast holds because the earlier filter kept only blocks whose state is a
                    // Sign, and type ROUND is set only by VotingRoundSign.
                    final Sign sign = (Sign) votingSign.getLocation().getBlock().getState();
                    // The unit name is applied on top of the already coloured lines, after the
                    // caller's replacements.
                    ReplacementData roundSignReplacement = new ReplacementData("unit_base", ((VotingRoundSign) votingSign).getVotingUnit().getName());
                    sign.setLine(0, round1);
                    sign.setLine(1, roundSignReplacement.applyOn(round2));
                    sign.setLine(2, roundSignReplacement.applyOn(round3));
                    sign.setLine(3, roundSignReplacement.applyOn(round4));
                    sign.update();
                });
        filteredVotingSigns.stream()
                .filter(votingSign -> votingSign.getType() == VotingSignType.VOTE)
                .forEach(votingSign -> {
                    final Sign sign = (Sign) votingSign.getLocation().getBlock().getState();
                    // Vote signs get the localized alias of their value as the vote placeholder,
                    // matching what addSign writes.
                    ReplacementData voteSignReplacement = new ReplacementData("vote", localizationManager.localize("Alias.Vote." + ((VotingVoteSign) votingSign).getVoteValue().name()));
                    sign.setLine(0, vote1);
                    sign.setLine(1, voteSignReplacement.applyOn(vote2));
                    sign.setLine(2, voteSignReplacement.applyOn(vote3));
                    sign.setLine(3, voteSignReplacement.applyOn(vote4));
                    sign.update();
                });
    }
}
