// Stand-in of the core library's message: units (localization keys or raw texts, each with its replacements) that
// the localization joins with its joining char.
package com.quadetro.plugin.TheCore.Advanced.Localization.Data;

import com.quadetro.plugin.TheCore.Advanced.Localization.Enum.MessageUnitType;
import com.quadetro.plugin.TheCore.Common.Data.ReplacementData;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private final List<Unit> units = new ArrayList<>();

    public Message(String key) {
        append(key);
    }

    public Message(String key, ReplacementData replacementData) {
        append(key, replacementData);
    }

    public Message append(String key) {
        return append(MessageUnitType.KEY, key, new ReplacementData());
    }

    public Message append(String key, ReplacementData replacementData) {
        return append(MessageUnitType.KEY, key, replacementData);
    }

    public Message append(MessageUnitType type, String text) {
        return append(type, text, new ReplacementData());
    }

    public Message append(MessageUnitType type, String text, ReplacementData replacementData) {
        units.add(new Unit(type, text, replacementData));
        return this;
    }

    public List<Unit> getUnits() {
        return units;
    }

    /**
     * One part of a message.
     */
    public static class Unit {

        private final MessageUnitType type;
        private final String text;
        private final ReplacementData replacementData;

        private Unit(MessageUnitType type, String text, ReplacementData replacementData) {
            this.type = type;
            this.text = text;
            this.replacementData = replacementData;
        }

        public MessageUnitType getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public ReplacementData getReplacementData() {
            return replacementData;
        }
    }
}
