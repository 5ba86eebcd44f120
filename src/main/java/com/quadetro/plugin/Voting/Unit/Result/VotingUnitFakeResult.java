package com.quadetro.plugin.Voting.Unit.Result;

/**
 * Result of a unit that can't be used; such units are never started.
 */
public class VotingUnitFakeResult extends VotingUnitResult {

  public VotingUnitFakeResult(final String votingUnitKey) {
    super(votingUnitKey);
  }
}
