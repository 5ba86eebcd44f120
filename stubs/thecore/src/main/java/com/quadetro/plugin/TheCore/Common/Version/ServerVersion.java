// Stand-in of the core library's server version: the supported versions, read from the running server.
package com.quadetro.plugin.TheCore.Common.Version;

import java.util.Arrays;

import org.bukkit.Bukkit;

public enum ServerVersion {
    V1_13, V1_14, V1_15, V1_16, V1_17, V1_18, V1_19, V1_20, V1_21;

    /**
     * The version of the running server by its major.minor number, or null when it is not supported.
     */
    public static ServerVersion getVersion() {
        String[] numbers = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
        if (numbers.length < 2) return null;
        String name = "V" + numbers[0] + "_" + numbers[1];
        return Arrays.stream(values()).filter(version -> version.name().equals(name)).findFirst().orElse(null);
    }
}
