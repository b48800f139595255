// Stand-in for Minecraft's Component (not the game's code): chat text; getString() renders it in English through Language.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    /** This component's own text in English, without its siblings. */
    String contentString();

    default String getString() {
        StringBuilder text = new StringBuilder(contentString());
        for (Component sibling : getSiblings()) text.append(sibling.getString());
        return text.toString();
    }
}
