/*
 * Builds one voting unit from its section in the units configuration. The constructor reads the
 * name, type, category, prices, world restrictions and an ordered parameter list, and the fields
 * do not change after that. If the parameter layout is invalid, the constructor downgrades the
 * category to NONE. That category picks a fake result object and also makes VotingUnitManager drop
 * the unit. VotingUnitManager later matches command arguments to getParameters by position, and
 * uses getMinParameters to decide how many arguments are required.
 */
package com.quadetro.plugin.Voting.Unit;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.Resource.VotingUnitsResource;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitCategory;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitParameterType;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitPath;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitType;
import com.quadetro.plugin.Voting.Unit.Result.VotingUnitCustomResult;
import com.quadetro.plugin.Voting.Unit.Result.VotingUnitFakeResult;
import com.quadetro.plugin.Voting.Unit.Result.VotingUnitResult;
import com.quadetro.plugin.Voting.Unit.Result.VotingUnitWeatherResult;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;

public class VotingUnit {

  private final String                 key;
  private final String                 name;
  private final VotingUnitType         type;
  private final VotingUnitCategory     category;
  private final boolean                immediateInitiatorVoteActive;
  private final double                 priceForStart;
  private final double                 priceForVote;
  private final List<World>            restrictedWorlds = new ArrayList<>();
  private final List<VotingUnitParameter> parameters       = new ArrayList<>();
  private final VotingUnitResult       result;

  public VotingUnit(final String votingUnitKey) {
    this.key = votingUnitKey;

    this.name = VotingUnitsResource.get().getConfig().getString(VotingUnitPath.UNIT__NAME.format(votingUnitKey));

    // A missing or unrecognized type falls back to GLOBAL, so the type alone never stops a unit
    // from loading.
    this.type = VotingUnitType.ofName(VotingUnitsResource.get().getConfig().getString(VotingUnitPath.UNIT__TYPE.format(votingUnitKey))).orElse(
        VotingUnitType.GLOBAL);

    // Kept in a local rather than the final field so the parameter checks below can still
    // downgrade it to NONE before the field is assigned below.
    VotingUnitCategory category = VotingUnitCategory.ofName(VotingUnitsResource.get().getConfig().getString(VotingUnitPath.UNIT__CATEGORY.format(votingUnitKey)))
        .orElse(VotingUnitCategory.NONE);
    // A bad category is only logged here; the unit is still fully built and keeps NONE.
    if (category == VotingUnitCategory.NONE) {
      ConsoleLogger.getInstance().error(Voting.getInstance().getName(),
          String.format("  Unsupported category at VotingUnit '%s'! This unit won't be used!", this.key));
    }

    this.immediateInitiatorVoteActive = VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__IMMEDIATE_INITIATOR_VOTE__ACTIVITY.format(votingUnitKey)) != null &&
        VotingUnitsResource.get().getConfig().getBoolean(VotingUnitPath.UNIT__IMMEDIATE_INITIATOR_VOTE__ACTIVITY.format(votingUnitKey));

    // Both prices default to 0 when their keys are absent, so a unit without prices is free to
    // start and to vote on.
    this.priceForStart = VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__PRICE__START.format(votingUnitKey)) != null ?
        VotingUnitsResource.get().getConfig().getDouble(VotingUnitPath.UNIT__PRICE__START.format(votingUnitKey)) : 0D;

    this.priceForVote = VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__PRICE__VOTE.format(votingUnitKey)) != null ?
        VotingUnitsResource.get().getConfig().getDouble(VotingUnitPath.UNIT__PRICE__VOTE.format(votingUnitKey)) : 0D;

    final ConfigurationSection parametersConfigurationSection = VotingUnitsResource.get().getConfig().getConfigurationSection(
        VotingUnitPath.UNIT__PARAMETER.format(votingUnitKey));
    if (parametersConfigurationSection != null) {
      // Parameters whose type could not be resolved are dropped before the checks below, so they
      // neither count as duplicates nor shift PAYLOAD positions. The list keeps the order in which
      // the section returns its keys, and that order is the argument order used when parsing.
      this.parameters.addAll(parametersConfigurationSection.getKeys(false).stream()
          .map(parameterKey -> new VotingUnitParameter(votingUnitKey, parameterKey)).filter(
              votingUnitParameter -> votingUnitParameter.getType() != null).collect(Collectors.toList()));

      // Groups the parameters by name and counts each group; any count above 1 means two
      // parameters share a name.
      if (this.parameters.stream().collect(Collectors.groupingBy(
          VotingUnitParameter::getName, Collectors.counting())).entrySet().stream().anyMatch(entry -> entry.getValue() > 1L)) {
        category = VotingUnitCategory.NONE;
        ConsoleLogger.getInstance().error(Voting.getInstance().getName(),
            String.format("  At least two parameters at VotingUnit '%s' have the same name! This unit won't be used!", this.key));
      }

      // PAYLOAD swallows every remaining argument, so it must come last. For example, [PAYLOAD,
      // PLAYER] fails here while [PLAYER, PAYLOAD] passes; a single-parameter list skips this
      // check.
      if (this.parameters.size() > 1 && this.parameters.stream().anyMatch(parameter -> parameter.getType() == VotingUnitParameterType.PAYLOAD) &&
          this.parameters.get(this.parameters.size() - 1).getType() != VotingUnitParameterType.PAYLOAD) {
        category = VotingUnitCategory.NONE;
        ConsoleLogger.getInstance().error(Voting.getInstance().getName(),
            String.format("  Parameter of type PAYLOAD at VotingUnit '%s' is not as last parameter! This unit won't be used!", this.key));
      }

      // Catches a layout such as [PLAYER, PAYLOAD, PAYLOAD]: its last entry is PAYLOAD, so the
      // check above lets it through.
      if (this.parameters.size() > 1 && this.parameters.stream().filter(parameter -> parameter.getType() == VotingUnitParameterType.PAYLOAD)
          .count() > 1L) {
        category = VotingUnitCategory.NONE;
        ConsoleLogger.getInstance().error(Voting.getInstance().getName(),
            String.format("  Parameter of type PAYLOAD at VotingUnit '%s' is used more that one time! This unit won't be used!", this.key));
      }
    }

    // World names that match no loaded world are dropped without a message, so the list holds only
    // worlds that existed when the unit was built.
    if (VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__RESTRICTION__WORLD.format(votingUnitKey)) != null) {
      this.restrictedWorlds.addAll(
          VotingUnitsResource.get().getConfig().getStringList(VotingUnitPath.UNIT__RESTRICTION__WORLD.format(votingUnitKey)).stream()
              .map(Bukkit::getWorld).filter(Objects::nonNull).collect(Collectors.toList()));
    }

    // Assigned only after all checks, because each check may have replaced the local with NONE.
    this.category = category;

    // Any category other than CUSTOM and WEATHER, NONE included, gets a VotingUnitFakeResult, so
    // result is never null.
    switch (this.category) {
      case CUSTOM -> this.result = new VotingUnitCustomResult(votingUnitKey);
      case WEATHER -> this.result = new VotingUnitWeatherResult(votingUnitKey);
      default -> this.result = new VotingUnitFakeResult(votingUnitKey);
    }
  }

  public String getKey() {
    return this.key;
  }

  public String getName() {
    return this.name;
  }

  public VotingUnitType getType() {
    return this.type;
  }

  public VotingUnitCategory getCategory() {
    return this.category;
  }

  public boolean isImmediateInitiatorVoteActive() {
    return this.immediateInitiatorVoteActive;
  }

  public double getPriceForStart() {
    return this.priceForStart;
  }

  public double getPriceForVote() {
    return this.priceForVote;
  }

  /**
   * Returns the internal list itself, so callers share it and can change it.
   */
  public List<World> getRestrictedWorlds() {
    return this.restrictedWorlds;
  }

  public List<VotingUnitParameter> getParameters() {
    return this.parameters;
  }

  /**
   * Counts the arguments a caller must supply. For example, three parameters with an optional last
   * one give 2, and no parameters give 0.
   */
  public int getMinParameters() {
    final int parametersSize = this.parameters.size();
    // Only a trailing optional parameter may be left out
    return this.parameters.isEmpty() || !this.parameters.get(parametersSize - 1).isOptional() ? parametersSize : parametersSize - 1;
  }

  public VotingUnitResult getResult() {
    return this.result;
  }

  /**
   * Placeholder values for chat messages; prices go through String.valueOf, so a price of 5
   * renders as "5.0".
   */
  public ReplacementData getReplacementData() {
    return new ReplacementData("unit_name", this.name, "unit_price_start", String.valueOf(this.priceForStart), "unit_price_vote",
        String.valueOf(this.priceForVote));
  }
}
