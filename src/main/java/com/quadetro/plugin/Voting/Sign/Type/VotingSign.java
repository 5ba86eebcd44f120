/*
 * Base of every voting sign: holds the block location and the sign type, both fixed at
 * construction. Subclasses pass their own type; the key constructor reads the location back from
 * the sign file, the other takes it directly.
 */
package com.quadetro.plugin.Voting.Sign.Type;

import com.quadetro.plugin.TheCore.Common.Utilities.Location.LocationUtilities;
import com.quadetro.plugin.Voting.Resource.SignResource;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignPath;
import com.quadetro.plugin.Voting.Sign.Enum.VotingSignType;

import org.bukkit.Location;

/**
 * To store data related to base part of Voting Sign.
 */
public abstract class VotingSign {

    private final Location location;
    private final VotingSignType type;

    public VotingSign(String key, VotingSignType type) {
        // Reads from the file under "<key>.Location", e.g. "world_-3_70_12.Location", which is
        // where VotingSignManager.addSign saves it.
        this.location = LocationUtilities.getLocation(SignResource.get().getFile(), VotingSignPath.SIGN__LOCATION.format(key));
        this.type = type;
    }

    public VotingSign(Location location, VotingSignType type) {
        this.location = location;
        this.type = type;
    }

    public Location getLocation() {
        return location;
    }

    public VotingSignType getType() {
        return type;
    }
}
