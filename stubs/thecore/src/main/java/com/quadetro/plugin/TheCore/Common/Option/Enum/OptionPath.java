// Stand-in of the core library's option path: where an option lives, the field it fills, its type and default.
package com.quadetro.plugin.TheCore.Common.Option.Enum;

public interface OptionPath {

    String getPath();

    String getVariableName();

    Class<?> getVariableClass();

    Object getDefaultValue();
}
