/*
 * Keeps each player's per-theme anger and awakening cooldown in one compound tag inside the
 * player's persistent data, which root creates on first access. Anger is stored under anger_ plus
 * the theme id and clamped to 0–10000 on every write. Cooldowns are absolute game times under
 * cooldown_ plus the id. Snapshots copy the whole compound out and back in.
 */
package dev.milavia.wardensofthewilds.anger;

import dev.milavia.wardensofthewilds.entity.WildTheme;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class BiomeAnger {
    private static final String ROOT_KEY = "wardensofthewilds:biome_anger";

    private BiomeAnger() {
    }

    public static int get(Player player, WildTheme theme) {
        return get(root(player), theme);
    }

    /**
     * A theme with no stored value reads as 0.
     */
    public static int get(CompoundTag root, WildTheme theme) {
        return root.getIntOr("anger_" + theme.id(), 0);
    }

    public static int set(ServerPlayer player, WildTheme theme, int value) {
        return set(root(player), theme, value);
    }

    public static int set(CompoundTag root, WildTheme theme, int value) {
        // Clamping here also bounds add: at 9990, adding 50 stores 10000, and at 3, adding -5
        // stores 0.
        int clamped = Math.max(0, Math.min(10000, value));
        root.putInt("anger_" + theme.id(), clamped);
        return clamped;
    }

    public static int add(ServerPlayer player, WildTheme theme, int amount) {
        return set(player, theme, get(player, theme) + amount);
    }

    public static long cooldownUntil(Player player, WildTheme theme) {
        return root(player).getLongOr("cooldown_" + theme.id(), 0L);
    }

    public static void setCooldown(ServerPlayer player, WildTheme theme, long gameTime) {
        root(player).putLong("cooldown_" + theme.id(), gameTime);
    }

    public static CompoundTag saveSnapshot(Player player) {
        return root(player).copy();
    }

    public static void loadSnapshot(ServerPlayer player, CompoundTag snapshot) {
        player.getPersistentData().put(ROOT_KEY, snapshot.copy());
    }

    private static CompoundTag root(Player player) {
        CompoundTag persisted = player.getPersistentData();
        // A missing compound is created and attached at once, so later writes through the returned
        // tag persist.
        CompoundTag root = persisted.getCompound(ROOT_KEY).orElse(null);
        if (root == null) {
            root = new CompoundTag();
            persisted.put(ROOT_KEY, root);
        }
        return root;
    }
}
