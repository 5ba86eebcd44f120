// Stand-in of the core library's replacement data: pairs of key and value that fill "{key}" in texts.
package com.quadetro.plugin.TheCore.Common.Data;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReplacementData {

    private final Map<String, String> replacements = new LinkedHashMap<>();

    /**
     * @param keysAndValues key, value, key, value, ...; an odd last key is ignored
     */
    public ReplacementData(String... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            replacements.put(keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
    }

    /**
     * Each "{key}" of the text replaced by its value; null stays null.
     */
    public String applyOn(String text) {
        if (text == null) return null;
        String result = text;
        for (Map.Entry<String, String> entry : replacements.entrySet()) {
            result = result.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return result;
    }
}
