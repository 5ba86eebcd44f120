/*
 * Builds chat messages for the voting feature that start with the "Prefix" unit. Every constructor
 * first runs the no-argument one, which hands "Prefix" to the Message base, and then appends the
 * given text, optionally with a unit type and replacement data.
 */
package com.quadetro.plugin.Voting.Localization.Data;

import com.quadetro.plugin.TheCore.Advanced.Localization.Data.Message;
import com.quadetro.plugin.TheCore.Advanced.Localization.Enum.MessageUnitType;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;

public class VotingChatMessage extends Message {

    public VotingChatMessage() {
        super("Prefix");
    }

    public VotingChatMessage(final String message) {
        // Calling this() first puts the prefix in place, so the appended text always follows it.
        this();
        super.append(message);
    }

    public VotingChatMessage(final String message, final ReplacementData replacementData) {
        this();
        super.append(message, replacementData);
    }

    public VotingChatMessage(final MessageUnitType unitType, final String message) {
        this();
        super.append(unitType, message);
    }

    public VotingChatMessage(final MessageUnitType unitType, final String message, final ReplacementData replacementData) {
        this();
        super.append(unitType, message, replacementData);
    }

}
