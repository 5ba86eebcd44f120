package com.quadetro.plugin.Voting.Unit.Enum;

import java.util.Arrays;
import java.util.Optional;

/**
 * What a unit changes. NONE marks a unit that can't be used.
 */
public enum VotingUnitCategory {
  NONE, WEATHER, CUSTOM;

  /**
   * Matches the name ignoring case.
   */
  public static Optional<VotingUnitCategory> ofName(final String name) {
    return Arrays.stream(values()).filter(category -> category.name().equalsIgnoreCase(name)).findFirst();
  }
}
