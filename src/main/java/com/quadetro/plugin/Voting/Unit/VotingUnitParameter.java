/*
 * Reads one parameter of a voting unit from the units configuration: its name, type, optionality
 * and default value, initiator and name-based resistance, and word-length limits. Each setting
 * except the name and type has a built-in default when its key is absent, and the numeric limits
 * use 0 to mean unset. VotingUnit discards parameters whose type is null. parseParameters in
 * VotingUnitManager reads the remaining ones to check command arguments.
 */
package com.quadetro.plugin.Voting.Unit;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.Voting.Resource.VotingUnitsResource;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitParameterType;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitPath;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class VotingUnitParameter {

  private final String                  name;
  private final VotingUnitParameterType type;
  private final boolean                 resistanceInitiatorActive;
  private final List<String>            resistanceCollection = new ArrayList<>();
  private final boolean                 optional;
  private       String                  defaultValue;
  private final int                     length;
  private final int                     maxLength;

  public VotingUnitParameter(final String votingUnitKey, final String parameterKey) {
    this.name = VotingUnitsResource.get().getConfig().getString(VotingUnitPath.UNIT__PARAMETER__NAME.format(votingUnitKey, parameterKey));

    this.type = VotingUnitParameterType.ofName(VotingUnitsResource.get().getConfig().getString(VotingUnitPath.UNIT__PARAMETER__TYPE.format(
        votingUnitKey, parameterKey))).orElse(null);
    // An unresolved type leaves the field null and is only logged; the owning VotingUnit filters
    // such parameters out.
    if (this.type == null) {
      ConsoleLogger.getInstance().error(Voting.getInstance().getName(), String.format("Unsupported type of parameter '%s' at VotingUnit '%s'! This parameter won't be used!", parameterKey, votingUnitKey));
    }

    if (VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__PARAMETER__RESISTANCE__INITIATOR__ACTIVITY.format(votingUnitKey, parameterKey)) != null) {
      this.resistanceInitiatorActive = VotingUnitsResource.get().getConfig().getBoolean(
          VotingUnitPath.UNIT__PARAMETER__RESISTANCE__INITIATOR__ACTIVITY.format(votingUnitKey, parameterKey));
    }
    else {
      this.resistanceInitiatorActive = false;
    }

    if (VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__PARAMETER__RESISTANCE__COLLECTION.format(votingUnitKey, parameterKey)) != null) {
      // Entries are lowercased on load, so callers compare them against a lowercased player or
      // world name.
      this.resistanceCollection.addAll(
          VotingUnitsResource.get().getConfig().getStringList(VotingUnitPath.UNIT__PARAMETER__RESISTANCE__COLLECTION.format(votingUnitKey, parameterKey))
              .stream().map(String::toLowerCase).collect(Collectors.toList()));
    }

    // The default value is read only when the optionality key exists; otherwise it stays null.
    if (VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__PARAMETER__OPTIONALITY.format(votingUnitKey, parameterKey)) != null) {
      this.optional = VotingUnitsResource.get().getConfig().getBoolean(VotingUnitPath.UNIT__PARAMETER__OPTIONALITY.format(votingUnitKey, parameterKey));
      this.defaultValue = VotingUnitsResource.get().getConfig().getString(
          VotingUnitPath.UNIT__PARAMETER__DEFAULT_VALUE.format(votingUnitKey, parameterKey));
    }
    else {
      this.optional = false;
    }

    // A configured length of 0 acts the same as an absent key, because isLengthRequired only tests
    // for non-zero; maxLength below behaves the same way.
    if (VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__PARAMETER__LENGTH.format(votingUnitKey, parameterKey)) != null) {
      this.length = VotingUnitsResource.get().getConfig().getInt(VotingUnitPath.UNIT__PARAMETER__LENGTH.format(votingUnitKey, parameterKey));
    }
    else {
      this.length = 0;
    }

    if (VotingUnitsResource.get().getConfig().get(VotingUnitPath.UNIT__PARAMETER__MAX_LENGTH.format(votingUnitKey, parameterKey)) != null) {
      this.maxLength = VotingUnitsResource.get().getConfig().getInt(VotingUnitPath.UNIT__PARAMETER__MAX_LENGTH.format(votingUnitKey, parameterKey));
    }
    else {
      this.maxLength = 0;
    }
  }

  public String getName() {
    return this.name;
  }

  public VotingUnitParameterType getType() {
    return this.type;
  }

  public boolean isOptional() {
    return this.optional;
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public boolean isResistanceInitiatorActive() {
    return this.resistanceInitiatorActive;
  }

  public List<String> getResistanceCollection() {
    return this.resistanceCollection;
  }

  /**
   * When true, the PAYLOAD argument must span exactly this many words.
   */
  public boolean isLengthRequired() {
    return this.length != 0;
  }

  public int getLength() {
    return this.length;
  }

  public boolean isMaxLengthRequired() {
    return this.maxLength != 0;
  }

  public int getMaxLength() {
    return this.maxLength;
  }
}
