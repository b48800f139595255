// Stand-in for Minecraft's BlockTags (not the game's code): the block tags the mod reads; membership is decided from the block id.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

import java.util.HashMap;
import java.util.Map;

public final class BlockTags {
    private static final Map<TagKey<Block>, String> PATHS = new HashMap<>();
    // The stand-in has no tag files: logs are *_log, *_wood and the crimson/warped stems and hyphae; leaves *_leaves; terracotta plain or coloured, not glazed.
    public static final TagKey<Block> LOGS = create("logs", ".*_(log|wood)|(stripped_)?(crimson|warped)_(stem|hyphae)");
    public static final TagKey<Block> LEAVES = create("leaves", ".*_leaves");
    public static final TagKey<Block> TERRACOTTA = create("terracotta", "(?!.*_glazed_)(.*_)?terracotta");

    private BlockTags() {}

    private static TagKey<Block> create(String name, String paths) {
        TagKey<Block> tag = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name));
        PATHS.put(tag, paths);
        return tag;
    }

    public static boolean contains(TagKey<Block> tag, Block block) {
        return PATHS.containsKey(tag) && block.id().getPath().matches(PATHS.get(tag));
    }
}
