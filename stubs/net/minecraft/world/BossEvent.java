// Stand-in for Minecraft's BossEvent (not the game's code): a boss bar's name, progress, colour and overlay.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/**
 * Boss bar data where setProgress clamps to 0..1, while the game's BossEvent stores any value.
 */
public abstract class BossEvent {
    private Component name;
    private float progress = 1.0F;
    private final BossBarColor color;
    private final BossBarOverlay overlay;

    protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    public Component getName() { return name; }

    public void setName(Component name) { this.name = name; }

    public float getProgress() { return progress; }

    public void setProgress(float progress) { this.progress = Math.max(0.0F, Math.min(1.0F, progress)); }

    public BossBarColor getColor() { return color; }

    public BossBarOverlay getOverlay() { return overlay; }

    public enum BossBarColor { BLUE, RED, GREEN, YELLOW }

    public enum BossBarOverlay { NOTCHED_10 }
}
