// Stand-in of the core library's parser result: a custom-type argument, parsed or not, with its raw text.
package com.quadetro.plugin.TheCore.Advanced.Command.Parser;

/**
 * The value a custom type parser made of one argument; it has no result when the parser gave null.
 */
public class ParserResult<T> {

    private final T result;
    private final String argumentValue;

    public ParserResult(T result, String argumentValue) {
        this.result = result;
        this.argumentValue = argumentValue;
    }

    /**
     * True when the parser gave a value.
     */
    public boolean hasResult() {
        return result != null;
    }

    /**
     * The parsed value, or null when there is none.
     */
    public T getResult() {
        return result;
    }

    /**
     * The argument exactly as typed.
     */
    public String getArgumentValue() {
        return argumentValue;
    }
}
