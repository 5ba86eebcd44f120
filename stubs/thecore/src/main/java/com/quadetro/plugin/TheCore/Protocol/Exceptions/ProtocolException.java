// Stand-in of the core library's protocol exception: a message that could not be sent to a player.
package com.quadetro.plugin.TheCore.Protocol.Exceptions;

public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
