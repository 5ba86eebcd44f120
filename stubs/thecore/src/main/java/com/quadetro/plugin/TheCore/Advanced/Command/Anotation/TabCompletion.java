// Stand-in of the core library's @TabCompletion annotation: names a parameter's tab values.
package com.quadetro.plugin.TheCore.Advanced.Command.Anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the tab value resolver that completes this parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface TabCompletion {

    /**
     * The key of the tab value resolver registered in the command executor data.
     */
    String key();
}
