package com.quadetro.plugin.Voting.GUI.Enum;

/**
 * beinhaltet alle Pfade für den InventoryName
 */
public enum InventoryNamePath {
    
    /* Base */
    BASE__VOTING_UNIT("GUI.Base.VotingUnitGUI.InventoryName"),
    BASE__VOTING_VOTE("GUI.Base.VotingVoteGUI.InventoryName"),
    BASE__VOTING_CONFIRMATION("GUI.Base.VotingConfirmationGUI.InventoryName");
    
    /**
     * Localization key for the inventory title, passed to the localization manager by each GUI.
     */
    private final String path;
    
    /**
     * privater Konstruktor, beinhaltet den Pfad
     *
     * @param path der Pfad
     */
    private InventoryNamePath(String path) {
        this.path = path;
    }
    
    /**
     * Getter
     *
     * @return der Pfad
     */
    public String getPath() {
        return this.path;
    }
}
