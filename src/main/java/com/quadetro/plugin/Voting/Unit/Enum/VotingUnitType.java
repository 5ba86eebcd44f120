package com.quadetro.plugin.Voting.Unit.Enum;

import java.util.Arrays;
import java.util.Optional;

/**
 * Reach of a unit: GLOBAL rounds run for every world, LOCAL rounds for the initiator's world.
 */
public enum VotingUnitType {
  GLOBAL, LOCAL;

  /**
   * Matches the name ignoring case.
   */
  public static Optional<VotingUnitType> ofName(final String name) {
    return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(name)).findFirst();
  }
}
