// Stand-in for Minecraft's MutableComponent (not the game's code): literal or translatable text with a style and appended siblings.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args.clone();
    }

    public MutableComponent withStyle(ChatFormatting format) { style = style.applyFormat(format); return this; }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) withStyle(format);
        return this;
    }

    public MutableComponent setStyle(Style style) { this.style = style; return this; }

    /** Adds to this component itself; the result is the same object. */
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }

    @Override
    public Style getStyle() { return style; }

    // Only a translation has arguments; literal text has none.
    @Override
    public ComponentContents getContents() { return key == null ? new PlainTextContents(text) : new TranslatableContents(args.clone()); }

    @Override
    public List<Component> getSiblings() { return siblings; }

    @Override
    public String contentString() { return key == null ? text : Language.format(key, args); }
}
