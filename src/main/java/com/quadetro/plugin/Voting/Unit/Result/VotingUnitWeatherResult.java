/*
 * Reads a weather unit's time, rain, lightning and weather duration from the units config,
 * alongside the commands the base class reads for the same unit key. Each value is stored as a
 * nullable wrapper, so a missing key stays distinct from a stored 0 or false. The getters hand the
 * values out as Optional, so callers can apply only the values that are present.
 */
package com.quadetro.plugin.Voting.Unit.Result;

import com.quadetro.plugin.Voting.Resource.VotingUnitsResource;
import com.quadetro.plugin.Voting.Unit.Enum.VotingUnitPath;

import java.util.Optional;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Result of a weather unit: time, rain, lightning and weather duration, each empty when its key is absent, so the world
 * keeps that value.
 */
public class VotingUnitWeatherResult extends VotingUnitResult {

  /**
   * Boxed rather than primitive so that null can mean the key is absent; a primitive field would
   * turn a missing time into 0 ticks.
   */
  private final Integer time;
  private final Boolean rain;
  private final Boolean lightning;
  private final Integer weatherDuration;

  public VotingUnitWeatherResult(final String votingUnitKey) {
    super(votingUnitKey);
    final YamlConfiguration config = VotingUnitsResource.get().getConfig();
    // config.get is checked before getInt or getBoolean because those return 0 or false for a
    // missing key, which could not be told apart from a configured value. Example: no
    // "Day.Result.Rain" key gives rain null, while "Rain: false" gives false.
    this.time = config.get(VotingUnitPath.UNIT__RESULT__TIME.format(votingUnitKey)) != null ? config.getInt(VotingUnitPath.UNIT__RESULT__TIME.format(votingUnitKey)) : null;
    this.rain = config.get(VotingUnitPath.UNIT__RESULT__RAIN.format(votingUnitKey)) != null ? config.getBoolean(VotingUnitPath.UNIT__RESULT__RAIN.format(votingUnitKey)) : null;
    this.lightning = config.get(VotingUnitPath.UNIT__RESULT__LIGHTNING.format(votingUnitKey)) != null ? config.getBoolean(VotingUnitPath.UNIT__RESULT__LIGHTNING.format(votingUnitKey)) : null;
    // Weather duration follows the same pattern, so a configured 0 stays 0 and a missing key stays
    // null.
    this.weatherDuration = config.get(VotingUnitPath.UNIT__RESULT__WEATHER_DURATION.format(votingUnitKey)) != null ?
        config.getInt(VotingUnitPath.UNIT__RESULT__WEATHER_DURATION.format(votingUnitKey)) : null;
  }

  /**
   * Time of day in ticks.
   */
  public Optional<Integer> getTime() {
    return Optional.ofNullable(this.time);
  }

  public Optional<Boolean> isRainActive() {
    return Optional.ofNullable(this.rain);
  }

  public Optional<Boolean> isLightingActive() {
    return Optional.ofNullable(this.lightning);
  }

  /**
   * Weather duration in ticks.
   */
  public Optional<Integer> getWeatherDuration() {
    return Optional.ofNullable(this.weatherDuration);
  }
}
