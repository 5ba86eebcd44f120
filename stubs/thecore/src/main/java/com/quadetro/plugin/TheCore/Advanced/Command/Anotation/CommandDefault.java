// Stand-in of the core library's @CommandDefault annotation: marks the default handler.
package com.quadetro.plugin.TheCore.Advanced.Command.Anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the static method that runs when the command or component is given with no further word.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommandDefault {
}
