/*
 * Holds the outcome of VotingUnitManager.parseParameters. It carries either an error message with
 * an empty parameter list, or validated parameters with no message. An empty getErrorMessage
 * therefore means success.
 */
package com.quadetro.plugin.Voting.Unit;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class VotingUnitParsingResult {

  private final Message      message;
  private final List<String> parameters;

  public VotingUnitParsingResult(final Message errorMessage) {
    this.message = errorMessage;
    this.parameters = new ArrayList<>();
  }

  public VotingUnitParsingResult(final List<String> parameters) {
    this.message = null;
    this.parameters = parameters;
  }

  public Optional<Message> getErrorMessage() {
    return Optional.ofNullable(this.message);
  }

  public List<String> getParameters() {
    return this.parameters;
  }
}
