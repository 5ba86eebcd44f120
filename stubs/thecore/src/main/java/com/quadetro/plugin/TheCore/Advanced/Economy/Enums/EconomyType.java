// Stand-in of the core library's economy types: which economy plug-in provides the money.
package com.quadetro.plugin.TheCore.Advanced.Economy.Enums;

import java.util.Arrays;
import java.util.Optional;

public enum EconomyType {
    NONE, VAULT;

    public static Optional<EconomyType> ofName(String name) {
        return Arrays.stream(values()).filter(type -> type.name().equalsIgnoreCase(name)).findFirst();
    }
}
