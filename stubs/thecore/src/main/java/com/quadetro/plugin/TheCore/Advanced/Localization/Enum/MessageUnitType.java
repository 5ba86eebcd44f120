// Stand-in of the core library's message unit types: a localization key, or raw text.
package com.quadetro.plugin.TheCore.Advanced.Localization.Enum;

public enum MessageUnitType {
    KEY, RAW
}
