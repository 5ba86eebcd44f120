/*
 * Base for reloadable entities: refresh simply reruns the subclass's init.
 */
package com.quadetro.plugin.Voting.Reload;

public abstract class AbstractReloadableEntity {
    protected abstract void init();

    public void refresh() {
        init();
    }
}
