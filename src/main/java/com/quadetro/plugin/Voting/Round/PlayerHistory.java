/*
 * Immutable record of a player's UUID and the moment this object was created, taken from the
 * system clock as the last start time.
 */
package com.quadetro.plugin.Voting.Round;

import java.time.LocalDateTime;
import java.util.UUID;

public class PlayerHistory {
    private final UUID uuid;
    private final LocalDateTime lastStartDateTime;

    public PlayerHistory(UUID uuid) {
        this.uuid = uuid;
        this.lastStartDateTime = LocalDateTime.now();
    }

    public UUID getUUID() {
        return uuid;
    }

    public LocalDateTime getLastStartDateTime() {
        return lastStartDateTime;
    }
}
