// Stand-in of the core library's @CommandPermission annotation: the permission a class or handler needs.
package com.quadetro.plugin.TheCore.Advanced.Command.Anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permission needed for a command or component class, or for one handler; both levels are checked.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface CommandPermission {

    /**
     * The permission node the sender must hold.
     */
    String key();
}
