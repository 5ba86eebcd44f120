/*
 * Singleton that owns the GUI item data repository and reloads it when refreshed.
 */
package com.quadetro.plugin.Voting.GUI;

import com.quadetro.plugin.Voting.GUI.Item.VotingItemDataRepository;
import com.quadetro.plugin.Voting.Reload.AbstractReloadableEntity;

public class VotingGUISettings extends AbstractReloadableEntity {

    private final static VotingGUISettings instance = new VotingGUISettings();

    public static VotingGUISettings get() {
        return instance;
    }

    private final VotingItemDataRepository itemDataRepository;

    private VotingGUISettings() {
        this.itemDataRepository = new VotingItemDataRepository();
        init();
    }

    @Override
    protected void init() {

    }

    /**
     * The repository is refreshed before init runs again.
     */
    @Override
    public void refresh() {
        this.itemDataRepository.refresh();
        init();
    }

    public VotingItemDataRepository getItemDataRepository() {
        return itemDataRepository;
    }
}
