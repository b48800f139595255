// Stand-in for Minecraft's TranslatableContents (not the game's code): the arguments of a translated text (components keep their style).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public final class TranslatableContents implements ComponentContents {
    private final Object[] args;

    public TranslatableContents(Object[] args) {
        this.args = args;
    }

    public Object[] getArgs() { return args; }
}
