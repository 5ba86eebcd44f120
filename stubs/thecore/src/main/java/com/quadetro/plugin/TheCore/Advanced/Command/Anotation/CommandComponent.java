// Stand-in of the core library's @CommandComponent annotation: marks a command component class.
package com.quadetro.plugin.TheCore.Advanced.Command.Anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class whose static methods are the subcommands of one component (the first word after the command).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandComponent {

    /**
     * The first word after the command that selects this component, matched ignoring case.
     */
    String name();

    /**
     * Other words that select this component, matched ignoring case.
     */
    String[] aliases() default {};
}
