// Stand-in of the core library's @Command annotation: marks a command class.
package com.quadetro.plugin.TheCore.Advanced.Command.Anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the class whose static {@link CommandDefault} method runs for the bare command.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Command {
}
