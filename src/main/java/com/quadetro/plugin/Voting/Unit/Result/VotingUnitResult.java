package com.quadetro.plugin.Voting.Unit.Result;

import com.quadetro.plugin.Voting.Resource.VotingUnitsResource;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitPath;

import java.util.List;

/**
 * The commands a unit runs after its round, read from the unit's keys; a missing key gives an empty list.
 */
public abstract class VotingUnitResult {

  private final List<String> globalCommands;
  private final List<String> personalSuccessCommands;
  private final List<String> personalFailureCommands;
  private final List<String> personalSuccessVoterCommands;
  private final List<String> personalFailureVoterCommands;

  protected VotingUnitResult(final String votingUnitKey) {
    this.globalCommands = VotingUnitsResource.get().getConfig().getStringList(VotingUnitPath.UNIT__RESULT__COMMAND__GLOBAL.format(votingUnitKey));
    this.personalSuccessCommands = VotingUnitsResource.get().getConfig().getStringList(VotingUnitPath.UNIT__RESULT__COMMAND__PERSONAL__SUCCESS.format(votingUnitKey));
    this.personalFailureCommands = VotingUnitsResource.get().getConfig().getStringList(VotingUnitPath.UNIT__RESULT__COMMAND__PERSONAL__FAILURE.format(votingUnitKey));
    this.personalSuccessVoterCommands = VotingUnitsResource.get().getConfig().getStringList(VotingUnitPath.UNIT__RESULT__COMMAND__VOTER__SUCCESS.format(votingUnitKey));
    this.personalFailureVoterCommands = VotingUnitsResource.get().getConfig().getStringList(VotingUnitPath.UNIT__RESULT__COMMAND__VOTER__FAILURE.format(votingUnitKey));
  }

  /**
   * Run once as the console when the round succeeds.
   */
  public List<String> getGlobalCommands() {
    return this.globalCommands;
  }

  /**
   * Run for every target of a successful round, {player} filled.
   */
  public List<String> getPersonalSuccessCommands() {
    return this.personalSuccessCommands;
  }

  public List<String> getPersonalFailureCommands() {
    return this.personalFailureCommands;
  }

  /**
   * Run for every agreeing voter of a successful round, {player} filled.
   */
  public List<String> getPersonalSuccessVoterCommands() {
    return this.personalSuccessVoterCommands;
  }

  public List<String> getPersonalFailureVoterCommands() {
    return this.personalFailureVoterCommands;
  }
}
