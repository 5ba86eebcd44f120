package com.quadetro.plugin.Voting.Unit.Result;

/**
 * Result of a custom unit: only its commands.
 */
public class VotingUnitCustomResult extends VotingUnitResult {

  public VotingUnitCustomResult(final String votingUnitKey) {
    super(votingUnitKey);
  }
}
