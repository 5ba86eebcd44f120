/*
 * Maps each plugin permission to its permission node string. Callers read the plain node with
 * getKey, or use format when the node has a slot to fill.
 */
package com.quadetro.plugin.Voting.Permission;

public enum VotingPermission {
    GUI__OPEN("Voting.GUI.Open"),

    VOTE__PLACE("Voting.Vote.Place"),

    /**
     * This is the only node with a %s slot, which format fills: format("Day") yields
     * Voting.Round.Start.Day. ROUND__START__ALL is the wildcard form.
     */
    ROUND__START           ("Voting.Round.Start.%s"),
    ROUND__START__ALL      ("Voting.Round.Start.*"),
    ROUND__CONFIRMATION__BY_PASS      ("Voting.Round.Confirmation.ByPass"),
    ROUND__RESULT_RATIO    ("Voting.Round.ResultRatio"),
    ROUND__ECONOMY_CHARGE__BY_PASS    ("Voting.Round.Economy.Charge.ByPass"),

    SIGN__CREATE           ("Voting.Sign.Create"),
    SIGN__DESTROY          ("Voting.Sign.Destroy"),

    HELP__PLAYER           ("Voting.Help.Player"),
    HELP__ADMIN            ("Voting.Help.Admin"),

    INFO__PLAYER           ("Voting.Info.Player"),
    INFO__ADMIN            ("Voting.Info.Admin"),

    ADMINISTRATION__BASE               ("Voting.Administration.Base"),
    ADMINISTRATION__ALIAS              ("Voting.Administration.Alias"),

    ADMINISTRATION__RELOAD__ALL        ("Voting.Administration.Reload.All"),
    ADMINISTRATION__RELOAD__LOCALE     ("Voting.Administration.Reload.Locale"),
    ADMINISTRATION__RELOAD__OPTIONS    ("Voting.Administration.Reload.Options"),
    ADMINISTRATION__RELOAD__UNITS      ("Voting.Administration.Reload.Units");

    private final String key;

    VotingPermission(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Puts the argument in place of %s. On nodes without a slot, String.format ignores the extra
     * argument and returns the key unchanged.
     */
    public String format(String optional) {
        return String.format(key, optional);
    }
}
