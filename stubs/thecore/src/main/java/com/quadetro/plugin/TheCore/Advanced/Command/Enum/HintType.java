// Stand-in of the core library's hint type: which kind of usage hint a wrong usage gets.
package com.quadetro.plugin.TheCore.Advanced.Command.Enum;

/**
 * The kind of usage hint passed to the exception handler's onWrongUsage.
 */
public enum HintType {
    /**
     * A plain usage line, e.g. "/VotingAdmin Alias Set &lt;World&gt; &lt;Alias&gt;".
     */
    COMMON,
    /**
     * A hint to use tab completion.
     */
    TAB
}
