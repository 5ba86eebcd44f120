// Stand-in of the core library's @CommandSyntax annotation: the usage hint of a handler.
package com.quadetro.plugin.TheCore.Advanced.Command.Anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The arguments shown in the usage hint after the command, component and subcommand names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommandSyntax {

    /**
     * The argument part of the usage hint, e.g. "&lt;World&gt; &lt;Alias&gt;".
     */
    String payload();
}
