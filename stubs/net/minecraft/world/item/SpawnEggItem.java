// Stand-in for Minecraft's SpawnEggItem (not the game's code): used on a block, spawns its entity type on top of it.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.context.UseOnContext;

public class SpawnEggItem extends Item {
    public SpawnEggItem(Item.Properties properties) { super(properties); }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        Entity entity = spawnEggType() == null ? null : spawnEggType().create(level, EntitySpawnReason.SPAWN_EGG);
        if (entity == null) return InteractionResult.FAIL;
        BlockPos pos = context.getClickedPos();
        // Always placed on top of the clicked block, whereas the game spawns beside it when a side
        // face is clicked.
        entity.snapTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, context.getPlayer().getYRot() + 180f, 0f);
        level.addFreshEntity(entity);
        if (!context.getPlayer().getAbilities().instabuild) context.getItemInHand().shrink(1);
        return InteractionResult.CONSUME;
    }
}
