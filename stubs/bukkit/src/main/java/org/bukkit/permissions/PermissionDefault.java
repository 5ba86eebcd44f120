// Stand-in of the server API's PermissionDefault: who holds a registered permission that was not granted.
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        switch (this) {
            case TRUE:
                return true;
            case OP:
                return op;
            case NOT_OP:
                return !op;
            default:
                return false;
        }
    }
}
