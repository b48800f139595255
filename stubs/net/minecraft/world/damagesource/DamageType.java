// Stand-in for Minecraft's DamageType (not the game's code): only a type argument of TagKey here.
package net.minecraft.world.damagesource;

public final class DamageType {
    private DamageType() {}
}
