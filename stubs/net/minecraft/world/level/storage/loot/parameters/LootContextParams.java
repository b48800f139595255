// Stand-in for Minecraft's LootContextParams (not the game's code): the loot roll values the mod and the stand-in pass.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class LootContextParams {
    public static final LootContextParam<Vec3> ORIGIN = new LootContextParam<>(Identifier.fromNamespaceAndPath("minecraft", "origin"));
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>(Identifier.fromNamespaceAndPath("minecraft", "this_entity"));

    private LootContextParams() {}
}
