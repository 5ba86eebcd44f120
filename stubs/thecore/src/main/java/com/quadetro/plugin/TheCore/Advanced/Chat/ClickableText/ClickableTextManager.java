// Stand-in of the core library's clickable text: a prefix followed by a text that runs an action when clicked.
package com.quadetro.plugin.TheCore.Advanced.Chat.ClickableText;

import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

public class ClickableTextManager {

    public static TextComponent build(String prefix, String message, ClickEvent.Action clickAction, String clickValue, HoverEvent.Action hoverAction, String hoverMessage) {
        TextComponent component = new TextComponent(TextComponent.fromLegacyText(LibraryUtilities.colorMessage(prefix)));
        TextComponent clickable = new TextComponent(TextComponent.fromLegacyText(LibraryUtilities.colorMessage(message)));
        clickable.setClickEvent(new ClickEvent(clickAction, clickValue));
        clickable.setHoverEvent(new HoverEvent(hoverAction, new Text(LibraryUtilities.colorMessage(hoverMessage))));
        component.addExtra(clickable);
        return component;
    }
}
