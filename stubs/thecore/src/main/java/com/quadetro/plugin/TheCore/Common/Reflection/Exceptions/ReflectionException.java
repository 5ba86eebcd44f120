// Stand-in of the core library's reflection exception: a reflective access that failed.
package com.quadetro.plugin.TheCore.Common.Reflection.Exceptions;

public class ReflectionException extends Exception {

    public ReflectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
