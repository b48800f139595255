// Stand-in for Minecraft's Mth (not the game's code): float trigonometry and flooring.
package net.minecraft.util;

public final class Mth {
    public static float sin(float x) { return (float) Math.sin(x); }

    public static float cos(float x) { return (float) Math.cos(x); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }

    public static int floor(double value) { return (int) Math.floor(value); }

    private Mth() {}
}
