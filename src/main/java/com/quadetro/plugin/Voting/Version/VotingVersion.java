/*
 * Parses and compares plugin versions of the form major.minor.patch. Instances come only from the
 * parser or the V4_0_0 constant, because the constructor is private.
 */
package com.quadetro.plugin.Voting.Version;

import java.util.Optional;

/**
 * A plugin version in its readable form "major.minor.patch".
 */
public class VotingVersion {

    public static final VotingVersion V4_0_0 = new VotingVersion(4, 0, 0);

    private final int major;
    private final int minor;
    private final int patch;

    private VotingVersion(final int major, final int minor, final int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Empty for null or for anything but three dot-separated non-negative numbers.
     */
    public static Optional<VotingVersion> ofReadableForm(final String readableForm) {
        // The pattern rejects signs, spaces, empty parts and any count of parts other than three,
        // so split always yields exactly three numeric strings. "4.0" and "4.0.0-beta" both give
        // empty.
        if (readableForm == null || !readableForm.matches("\\d+\\.\\d+\\.\\d+")) return Optional.empty();
        final String[] parts = readableForm.split("\\.");
        // The pattern still lets through digit runs too large for an int, such as
        // "99999999999.0.0"; parseInt then throws and the result is empty.
        try {
            return Optional.of(new VotingVersion(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
        } catch (final NumberFormatException e) {
            return Optional.empty();
        }
    }

    /**
     * Compares major, then minor, then patch.
     */
    public boolean isBelow(final VotingVersion other) {
        // Example: 3.2.0 is below 4.0.0 on major alone. 4.0.0 is not below 4.0.0, because patch
        // must be strictly smaller.
        if (this.major != other.major) return this.major < other.major;
        if (this.minor != other.minor) return this.minor < other.minor;
        return this.patch < other.patch;
    }
}
