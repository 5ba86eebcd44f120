/*
 * Loads every configured voting unit and keeps only those whose category is not NONE. Their names
 * are stored in a second list in the same order. refresh empties both lists and loads them again,
 * so lookups follow the current configuration. parseParameters checks a player's command arguments
 * against a unit's parameter layout and resolves players and worlds. It returns either the
 * validated strings or an error message, wrapped in a VotingUnitParsingResult.
 * buildAnalyticsAdditionalData summarizes the loaded units by count and category.
 */
package com.quadetro.plugin.Voting.Unit;

import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;
import com.quadetro.plugin.Voting.Localization.Data.VotingChatMessage;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;
import com.quadetro.plugin.Voting.Resource.VotingUnitsResource;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitCategory;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitParameterType;
import com.quadetro.plugin.Voting.Voting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class VotingUnitManager extends AbstractReloadableEntity {

  private final List<VotingUnit> votingUnits     = new ArrayList<>();
  private final List<String>     votingUnitNames = new ArrayList<>();

  public VotingUnitManager() {
    this.init();
  }

  @Override
  protected void init() {
    ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "&9Voting Units");

    // Each top-level key becomes a VotingUnit, whose constructor logs its own errors; units left
    // with NONE are dropped here and never reach either list.
    this.votingUnits.addAll(VotingUnitsResource.get().getConfig().getKeys(false).stream().map(VotingUnit::new).filter(
        votingUnit -> votingUnit.getCategory() != VotingUnitCategory.NONE).collect(Collectors.toList()));
    // Built from the filtered units, so it matches votingUnits in order and size.
    this.votingUnitNames.addAll(this.votingUnits.stream().map(VotingUnit::getName).collect(Collectors.toList()));

    ConsoleLogger.getInstance().log(Voting.getInstance().getName(), String.format("  &7Loaded %d Voting Units", this.votingUnits.size()));
  }

  @Override
  public void refresh() {
    // init only appends, so both lists must be cleared first; otherwise every unit would appear
    // twice after a refresh.
    this.votingUnits.clear();
    this.votingUnitNames.clear();
    this.init();
  }

  public List<VotingUnit> getVotingUnits() {
    return this.votingUnits;
  }

  public List<String> getVotingUnitNames() {
    return this.votingUnitNames;
  }

  /**
   * The name match ignores case and returns the first unit in load order when several share a
   * name; the key lookup below is case-sensitive.
   */
  public Optional<VotingUnit> getVotingUnit(final String votingUnitName) {
    return this.votingUnits.stream().filter(votingUnit -> votingUnit.getName().equalsIgnoreCase(votingUnitName)).findFirst();
  }

  public Optional<VotingUnit> getVotingUnitByKey(final String votingUnitKey) {
    return this.votingUnits.stream().filter(votingUnit -> votingUnit.getKey().equals(votingUnitKey)).findFirst();
  }

  public VotingUnitParsingResult parseParameters(final String playerName, final VotingUnit votingUnit, final List<String> inputList) {
    // Too few arguments are rejected before anything is resolved; extra arguments beyond the
    // parameter count are ignored rather than rejected.
    if (votingUnit.getMinParameters() > inputList.size()) {
      return new VotingUnitParsingResult(new VotingChatMessage("Errors.WrongCommandUsage.Unsupported"));
    }

    // Only CUSTOM units parse their parameters; every other category succeeds with an empty list
    // at the end.
    if (votingUnit.getCategory() == VotingUnitCategory.CUSTOM) {
      final List<String> validatedParameters = new ArrayList<>();

      // An optional trailing parameter is parsed only when more input than required was given
      for (int index = 0;
           index < votingUnit.getParameters().size() && (index <= votingUnit.getMinParameters() - 1 || inputList.size() > votingUnit.getMinParameters());
           index++) {
        // Input and parameter positions line up one to one. Take parameters [PLAYER, WORLD
        // optional] with input ["Steve"]: minParameters is 1, so only index 0 is parsed and the
        // result is ["Steve"]. The default value of a skipped optional parameter is not filled in
        // here.
        final VotingUnitParameter votingUnitParameter = votingUnit.getParameters().get(index);

        if (votingUnitParameter.getType() == VotingUnitParameterType.PLAYER) {
          // Exact-name lookup among online players, so an offline or misspelled name fails with
          // the player error.
          final Player player = Bukkit.getPlayerExact(inputList.get(index));

          if (player == null) {
            return new VotingUnitParsingResult(
                new VotingChatMessage("Errors.Parameter.Player", new ReplacementData("player", inputList.get(index))));
          }

          if (votingUnitParameter.isResistanceInitiatorActive() && player.getName().equalsIgnoreCase(playerName)) {
            return new VotingUnitParsingResult(new VotingChatMessage("Errors.Parameter.Resistance.Initiator"));
          }

          // The collection was lowercased when loaded, so lowering the resolved name makes this
          // check ignore case. The server's canonical name is stored, not the typed input.
          if (votingUnitParameter.getResistanceCollection().contains(player.getName().toLowerCase())) {
            return new VotingUnitParsingResult(
                new VotingChatMessage("Errors.Parameter.Resistance.Collection", new ReplacementData("resistance_value", player.getName())));
          }

          validatedParameters.add(player.getName());
        }
        else if (votingUnitParameter.getType() == VotingUnitParameterType.WORLD) {
          final World world = Bukkit.getWorld(inputList.get(index));

          if (world == null) {
            return new VotingUnitParsingResult(new VotingChatMessage("Errors.Parameter.World", new ReplacementData("world", inputList.get(index))));
          }

          if (votingUnitParameter.getResistanceCollection().contains(world.getName().toLowerCase())) {
            return new VotingUnitParsingResult(
                new VotingChatMessage("Errors.Parameter.Resistance.Collection", new ReplacementData("resistance_value", world.getName())));
          }

          validatedParameters.add(world.getName());
        }
        else if (votingUnitParameter.getType() == VotingUnitParameterType.PAYLOAD) {
          // Takes this argument and all after it; input ["Steve", "be", "nice"] with PAYLOAD at
          // index 1 gives "be nice".
          final List<String> sublist = inputList.subList(index, inputList.size());

          // Length and maxLength count words, not characters.
          if (votingUnitParameter.isLengthRequired() && votingUnitParameter.getLength() != sublist.size()) {
            return new VotingUnitParsingResult(new VotingChatMessage("Errors.Parameter.Length",
                new ReplacementData("length", String.valueOf(votingUnitParameter.getLength()), "parameter", votingUnitParameter.getName())));
          }

          if (votingUnitParameter.isMaxLengthRequired() && votingUnitParameter.getMaxLength() < sublist.size()) {
            return new VotingUnitParsingResult(new VotingChatMessage("Errors.Parameter.MaxLength",
                new ReplacementData("max_length", String.valueOf(votingUnitParameter.getMaxLength()), "parameter", votingUnitParameter.getName())));
          }

          validatedParameters.add(String.join(" ", sublist));
        }
      }

      return new VotingUnitParsingResult(validatedParameters);
    }

    return new VotingUnitParsingResult(new ArrayList<>());
  }

  public Map<String, Object> buildAnalyticsAdditionalData() {
    final HashMap<String, Object> additionalData = new HashMap<>();
    additionalData.put("Count", this.votingUnits.size());

    // Custom is derived as the total minus the WEATHER units, so it covers every loaded unit that
    // is not WEATHER.
    final int votingUnitsWeather = (int) this.votingUnits.stream().filter(votingUnit -> votingUnit.getCategory() == VotingUnitCategory.WEATHER).count();
    final HashMap<String, Object> categoryData = new HashMap<>();
    categoryData.put("Weather", votingUnitsWeather);
    categoryData.put("Custom", this.votingUnits.size() - votingUnitsWeather);
    additionalData.put("Category", categoryData);

    return additionalData;
  }
}
