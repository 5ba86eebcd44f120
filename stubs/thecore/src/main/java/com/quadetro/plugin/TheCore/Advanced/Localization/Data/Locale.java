// Stand-in of the core library's locale: the prefix that names a locale file, e.g. "EN".
package com.quadetro.plugin.TheCore.Advanced.Localization.Data;

public class Locale {

    private final String prefix;

    public Locale(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }
}
