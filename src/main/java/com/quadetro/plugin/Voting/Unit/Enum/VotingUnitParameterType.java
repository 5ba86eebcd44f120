package com.quadetro.plugin.Voting.Unit.Enum;

import java.util.Arrays;
import java.util.Optional;

/**
 * What a unit parameter takes: an online player, a world, or the rest of the input.
 */
public enum VotingUnitParameterType {
  PLAYER, WORLD, PAYLOAD;

  /**
   * Matches the name ignoring case.
   */
  public static Optional<VotingUnitParameterType> ofName(final String name) {
    return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(name)).findFirst();
  }
}
