// Stand-in for Minecraft's Item (not the game's code): an item kind with its id, stack size, rarity, armor and spawn-egg data.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.Level;

import java.util.function.Consumer;

public class Item {
    private final Properties properties;
    private final String descriptionId;

    public Item(Item.Properties properties) {
        if (properties.key == null) throw new NullPointerException("Item id not set");
        this.properties = properties;
        this.descriptionId = (properties.blockDescription ? "block." : "item.")
                + properties.key.identifier().getNamespace() + "." + properties.key.identifier().getPath().replace('/', '.');
    }

    public String getDescriptionId() { return descriptionId; }

    public Component getName() { return Component.translatable(descriptionId); }

    public int getMaxStackSize() { return properties.maxStackSize; }

    public Rarity rarity() { return properties.rarity; }

    public ArmorMaterial armorMaterial() { return properties.armorMaterial; }

    public ArmorType armorType() { return properties.armorType; }

    public EntityType<?> spawnEggType() { return properties.spawnEggType; }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() { return properties.key.identifier().toString(); }

    /** What a tooltip may look up (registries, map data); the stand-in has nothing to offer. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    /** Read by the Item built from them, so they must not be changed afterwards. */
    public static class Properties {
        private ResourceKey<Item> key;
        private boolean blockDescription;
        private int maxStackSize = 64;
        private Rarity rarity = Rarity.COMMON;
        private ArmorMaterial armorMaterial;
        private ArmorType armorType;
        private EntityType<?> spawnEggType;

        public Properties setId(ResourceKey<Item> key) { this.key = key; return this; }

        public Properties useBlockDescriptionPrefix() { blockDescription = true; return this; }

        public Properties stacksTo(int max) { maxStackSize = max; return this; }

        public Properties rarity(Rarity rarity) { this.rarity = rarity; return this; }

        /**
         * Ignored here, whereas the game makes the item survive fire and lava.
         */
        public Properties fireResistant() { return this; }

        /** Worn armor never stacks. */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            armorMaterial = material;
            armorType = type;
            // No durability, defense or equip data are set here, whereas in the game it is the
            // durability that caps the stack at one.
            return stacksTo(1);
        }

        public Properties spawnEgg(EntityType<?> type) { spawnEggType = type; return this; }
    }
}
