/*
 * Gives shared access to the Signs configuration through get(). The constructor is public, so
 * further instances beyond the shared one can be made.
 */
package com.quadetro.plugin.Voting.Resource;

import com.quadetro.plugin.TheCore.Common.Resource.AbstractConfiguration;
import com.quadetro.plugin.Voting.Voting;

public class SignResource extends AbstractConfiguration {
    private static final SignResource instance = new SignResource();

    public static SignResource get() {
        return instance;
    }

    public SignResource() {
        super(Voting.getInstance(), "Signs");
    }
}
