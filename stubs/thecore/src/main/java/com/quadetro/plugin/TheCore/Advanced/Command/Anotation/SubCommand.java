// Stand-in of the core library's @SubCommand annotation: marks a subcommand handler.
package com.quadetro.plugin.TheCore.Advanced.Command.Anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static handler method of a component, selected by the second word.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubCommand {

    /**
     * The word after the component that selects this handler, matched ignoring case.
     */
    String name();

    /**
     * Other words that select this handler, matched ignoring case.
     */
    String[] aliases() default {};
}
