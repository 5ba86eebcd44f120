// Stand-in of the core library's general utilities: colour codes and number parsing.
package com.quadetro.plugin.TheCore.Common.Utilities;

import java.util.Optional;

public class LibraryUtilities {

    /**
     * "&amp;a" style codes turned into the server's colour codes; null stays null.
     */
    public static String colorMessage(String message) {
        return message == null ? null : message.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
    }

    /**
     * The text without the server's colour codes; null stays null.
     */
    public static String stripColor(String message) {
        return message == null ? null : message.replaceAll("§[0-9a-fk-orA-FK-OR]", "");
    }

    public static Optional<Integer> parseInteger(String text) {
        try {
            return Optional.of(Integer.parseInt(text.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return Optional.empty();
        }
    }
}
