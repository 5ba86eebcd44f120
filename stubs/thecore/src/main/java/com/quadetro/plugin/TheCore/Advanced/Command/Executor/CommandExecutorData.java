// Stand-in of the core library's command executor data: a command's base data, custom type parsers and tab values.
package com.quadetro.plugin.TheCore.Advanced.Command.Executor;

import com.quadetro.plugin.TheCore.Advanced.Command.Data.BaseCommandData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * What an annotation command needs besides its classes; parsers and resolvers may be added after registration.
 */
public class CommandExecutorData {

    private final BaseCommandData baseCommandData;
    private final Map<Class<?>, Function<String, ?>> customTypeParsers = new HashMap<>();
    private final Map<String, Supplier<List<String>>> tabValueResolvers = new HashMap<>();

    public CommandExecutorData(BaseCommandData baseCommandData) {
        this.baseCommandData = baseCommandData;
    }

    public BaseCommandData getBaseCommandData() {
        return baseCommandData;
    }

    /**
     * Parses the argument of a @CustomType ParserResult&lt;T&gt; parameter; a null from the parser means no result.
     */
    public <T> void registerCustomTypeParser(Class<T> type, Function<String, T> parser) {
        customTypeParsers.put(type, parser);
    }

    /**
     * Gives the values of a @TabCompletion(key) parameter, asked at each completion.
     */
    public void registerTabValueResolver(String key, Supplier<List<String>> resolver) {
        tabValueResolvers.put(key, resolver);
    }

    /**
     * The parser registered for type, or null.
     */
    public Function<String, ?> getCustomTypeParser(Class<?> type) {
        return customTypeParsers.get(type);
    }

    /**
     * The resolver registered under key, or null.
     */
    public Supplier<List<String>> getTabValueResolver(String key) {
        return tabValueResolvers.get(key);
    }
}
