// Stand-in of the core library's remote version detail: the newest version of a resource and its release date.
package com.quadetro.plugin.TheCore.Common.Remote.Minecraft;

import java.time.LocalDateTime;

public class ResourceLatestVersionDetail {

    private final String identifier;
    private final LocalDateTime releaseDate;

    public ResourceLatestVersionDetail(String identifier, LocalDateTime releaseDate) {
        this.identifier = identifier;
        this.releaseDate = releaseDate;
    }

    public String getIdentifier() {
        return identifier;
    }

    public LocalDateTime getReleaseDate() {
        return releaseDate;
    }
}
