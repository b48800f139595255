// Stand-in for Forge's EntityAttributeCreationEvent (not the game's code): gives entity types their default attributes.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public class EntityAttributeCreationEvent {
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier attributes) {
        entity.setDefaultAttributes(attributes);
    }
}
