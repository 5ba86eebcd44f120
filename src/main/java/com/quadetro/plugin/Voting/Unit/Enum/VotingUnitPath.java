package com.quadetro.plugin.Voting.Unit.Enum;

/**
 * Keys of a unit in the units file, relative to the unit key; parameter keys also take the parameter key. For unit
 * "Kick" and parameter "Player", UNIT__PARAMETER__NAME gives "Kick.Parameter.Player.Name".
 */
public enum VotingUnitPath {
  UNIT__NAME("%s.Name"),
  UNIT__TYPE("%s.Type"),
  UNIT__CATEGORY("%s.Category"),
  UNIT__IMMEDIATE_INITIATOR_VOTE__ACTIVITY("%s.ImmediateInitiatorVote.Active"),
  UNIT__PRICE__START("%s.Price.Start"),
  UNIT__PRICE__VOTE("%s.Price.Vote"),
  UNIT__RESTRICTION__WORLD("%s.Restriction.World"),
  UNIT__PARAMETER("%s.Parameter"),
  UNIT__PARAMETER__NAME("%s.Parameter.%s.Name"),
  UNIT__PARAMETER__TYPE("%s.Parameter.%s.Type"),
  UNIT__PARAMETER__RESISTANCE__INITIATOR__ACTIVITY("%s.Parameter.%s.Resistance.Initiator.Active"),
  UNIT__PARAMETER__RESISTANCE__COLLECTION("%s.Parameter.%s.Resistance.Collection"),
  UNIT__PARAMETER__OPTIONALITY("%s.Parameter.%s.Optional"),
  UNIT__PARAMETER__DEFAULT_VALUE("%s.Parameter.%s.DefaultValue"),
  UNIT__PARAMETER__LENGTH("%s.Parameter.%s.Length"),
  UNIT__PARAMETER__MAX_LENGTH("%s.Parameter.%s.MaxLength"),
  UNIT__RESULT__COMMAND__GLOBAL("%s.Result.Command.Global"),
  UNIT__RESULT__COMMAND__PERSONAL__SUCCESS("%s.Result.Command.Personal.Success"),
  UNIT__RESULT__COMMAND__PERSONAL__FAILURE("%s.Result.Command.Personal.Failure"),
  UNIT__RESULT__COMMAND__VOTER__SUCCESS("%s.Result.Command.Voter.Success"),
  UNIT__RESULT__COMMAND__VOTER__FAILURE("%s.Result.Command.Voter.Failure"),
  UNIT__RESULT__TIME("%s.Result.Time"),
  UNIT__RESULT__RAIN("%s.Result.Rain"),
  UNIT__RESULT__LIGHTNING("%s.Result.Lightning"),
  UNIT__RESULT__WEATHER_DURATION("%s.Result.WeatherDuration");

  private final String path;

  VotingUnitPath(final String path) {
    this.path = path;
  }

  public String getPath() {
    return this.path;
  }

  /**
   * Fills the unit key and, for parameter keys, the parameter key.
   */
  public String format(final String... keys) {
    return String.format(this.path, (Object[]) keys);
  }
}
