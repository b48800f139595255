// Stand-in for Minecraft's BossEvent (not the game's code): a boss bar's name and progress.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;
    private float progress = 1.0F;

    protected BossEvent(Component name) {
        this.name = name;
    }

    public Component getName() { return name; }

    public void setName(Component name) { this.name = name; }

    public float getProgress() { return progress; }

    public void setProgress(float progress) { this.progress = Math.max(0.0F, Math.min(1.0F, progress)); }

    public enum BossBarColor { BLUE, RED, GREEN, YELLOW }

    public enum BossBarOverlay { NOTCHED_10 }
}
