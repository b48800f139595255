/*
 * Builds the /wildwardens command tree when Forge fires command registration and runs each branch
 * against the calling player. The status branch reads the player's anger for every theme. The dev
 * branch is gated by gamemaster permission and hands out items, spawns wardens or overwrites
 * anger. Theme words go through parseTheme, which reports an unknown name in chat and returns null
 * so the handler returns 0. Each handler's return value becomes the command result: 1 for status
 * and kit, the spawn count for arena, the entity id for spawn, and the stored anger for the anger
 * subcommand.
 */
package dev.milavia.wardensofthewilds.event;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

import dev.milavia.wardensofthewilds.anger.BiomeAnger;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;
import dev.milavia.wardensofthewilds.registry.ModItems;
import dev.milavia.wardensofthewilds.util.ItemDelivery;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * {@code /wildwardens}. Play-mode calls for everyone ({@code status}); the dev tooling
 * ({@code dev ...}) requires gamemaster.
 */
@Mod.EventBusSubscriber(modid = "wardensofthewilds")
public final class CommandEvents {
    /**
     * getPlayerOrException throws when the source is not a player, so these commands fail from the
     * console. The 0 to 10000 bound on value is enforced by Brigadier before setAnger runs. The
     * requires on dev hides every subcommand beneath it from players below gamemaster level.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("wildwardens")
                .then(Commands.literal("status")
                        .executes(ctx -> status(ctx.getSource().getPlayerOrException())))
                .then(Commands.literal("dev")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("kit")
                                .executes(ctx -> kit(ctx.getSource().getPlayerOrException())))
                        .then(Commands.literal("arena")
                                .executes(ctx -> arena(ctx.getSource().getPlayerOrException())))
                        .then(Commands.literal("spawn")
                                .then(themeArgument().executes(ctx -> spawn(ctx.getSource().getPlayerOrException(),
                                        StringArgumentType.getString(ctx, "theme")))))
                        .then(Commands.literal("anger")
                                .then(themeArgument().then(Commands.argument("value", IntegerArgumentType.integer(0, 10000))
                                        .executes(ctx -> setAnger(ctx.getSource().getPlayerOrException(),
                                                StringArgumentType.getString(ctx, "theme"),
                                                IntegerArgumentType.getInteger(ctx, "value"))))))));
    }

    /**
     * Suggestions list each theme's id(), but parseTheme matches the upper-cased word against enum
     * constant names, so a suggestion parses only when the two agree. word() stops at the first
     * space.
     */
    private static RequiredArgumentBuilder<CommandSourceStack, String> themeArgument() {
        return Commands.argument("theme", StringArgumentType.word())
                .suggests((ctx, builder) -> SharedSuggestionProvider.suggest(
                        Arrays.stream(WildTheme.values()).map(WildTheme::id), builder));
    }

    /**
     * Sends one header line, then one line per theme in that theme's colour, carrying the
     * translated theme name and the player's current anger.
     */
    private static int status(ServerPlayer player) {
        player.sendSystemMessage(Component.translatable("command.wardensofthewilds.status_header")
                .withStyle(ChatFormatting.GOLD));
        for (WildTheme theme : WildTheme.values()) {
            player.sendSystemMessage(Component.translatable("command.wardensofthewilds.status_line",
                            Component.translatable("theme.wardensofthewilds." + theme.id()), BiomeAnger.get(player, theme))
                    .withStyle(theme.color()));
        }
        return 1;
    }

    /** The gauge, every cache, and per theme its hearts, trophy, sigil and a full armor set. */
    private static int kit(ServerPlayer player) {
        ItemDelivery.giveOrDrop(player, new ItemStack(ModItems.BIOME_GAUGE.get()));
        ItemDelivery.giveOrDrop(player, new ItemStack(ModItems.WILD_CACHE.get(), 3));
        ItemDelivery.giveOrDrop(player, new ItemStack(ModItems.ELDER_CACHE.get(), 2));
        ItemDelivery.giveOrDrop(player, new ItemStack(ModItems.PRIMAL_CACHE.get()));
        // Each theme adds seven giveOrDrop calls: four hearts, one trophy, one sigil and four
        // armor pieces, on top of the four shared items given above.
        for (WildTheme theme : WildTheme.values()) {
            ItemDelivery.giveOrDrop(player, new ItemStack(ModItems.HEARTS.get(theme).get(), 4));
            ItemDelivery.giveOrDrop(player, new ItemStack(ModItems.TROPHIES.get(theme).get()));
            ItemDelivery.giveOrDrop(player, new ItemStack(ModItems.SIGILS.get(theme).get()));
            for (ArmorType type : new ArmorType[]{ArmorType.HELMET, ArmorType.CHESTPLATE, ArmorType.LEGGINGS, ArmorType.BOOTS}) {
                ItemDelivery.giveOrDrop(player, new ItemStack(ModItems.ARMOR.get(theme).get(type).get()));
            }
        }
        player.sendSystemMessage(Component.translatable("command.wardensofthewilds.dev_kit"));
        return 1;
    }

    /** Drops one warden of every theme in a ring around the player. */
    private static int arena(ServerPlayer player) {
        // index advances only after a warden is actually created. If one theme's create returns
        // null, later wardens shift back one slot and the last slot of the ring stays empty.
        int spawned = 0;
        int index = 0;
        for (WildTheme theme : WildTheme.values()) {
            WildWardenEntity warden = ModEntities.typeFor(theme).get().create(player.level(), EntitySpawnReason.COMMAND);
            if (warden == null) {
                continue;
            }
            // With six themes, index 1 gives angle π/3, so that warden lands 9 blocks out, 60° from +X toward +Z.
            // Yaw 0 faces +Z and 90 faces -X, so the angle plus 90° turns it back toward the centre.
            double angle = Math.PI * 2 * (index++) / WildTheme.values().length;
            warden.snapTo(player.getX() + Math.cos(angle) * 9, player.getY(),
                    player.getZ() + Math.sin(angle) * 9, (float) Math.toDegrees(angle) + 90F, 0F);
            // Each warden is anchored at the block it landed on, not at the player's position.
            warden.setArenaAnchor(warden.blockPosition());
            warden.setPersistenceRequired();
            player.level().addFreshEntity(warden);
            spawned++;
        }
        player.sendSystemMessage(Component.translatable("command.wardensofthewilds.dev_arena", spawned));
        // The command result equals the number of wardens placed.
        return spawned;
    }

    /** Summons a ritual-summoned warden five blocks ahead of the player. */
    private static int spawn(ServerPlayer player, String rawTheme) {
        // parseTheme has already told the player about a bad name, so returning 0 needs no further
        // message.
        WildTheme theme = parseTheme(player, rawTheme);
        if (theme == null) {
            return 0;
        }
        WildWardenEntity warden = ModEntities.typeFor(theme).get().create(player.level(), EntitySpawnReason.COMMAND);
        if (warden == null) {
            return 0;
        }
        // Only the x and z parts of the look vector are used, so a steep pitch shortens the
        // distance. At 60° pitch the horizontal length is cos 60° = 0.5, which puts the warden 2.5
        // blocks away. Y stays at the player's feet, and yaw + 180 makes the warden face the
        // player.
        warden.snapTo(player.getX() + player.getLookAngle().x * 5, player.getY(),
                player.getZ() + player.getLookAngle().z * 5, player.getYRot() + 180F, 0F);
        warden.setArenaAnchor(warden.blockPosition());
        warden.setRitualSummoned(true);
        warden.setPersistenceRequired();
        player.level().addFreshEntity(warden);
        // Returns the entity id as the command result; no chat confirmation is sent.
        return warden.getId();
    }

    private static int setAnger(ServerPlayer player, String rawTheme, int value) {
        WildTheme theme = parseTheme(player, rawTheme);
        if (theme == null) {
            return 0;
        }
        // Both the chat message and the command result use the value set returns, not the raw
        // argument.
        int result = BiomeAnger.set(player, theme, value);
        player.sendSystemMessage(Component.translatable("command.wardensofthewilds.anger_set",
                        Component.translatable("theme.wardensofthewilds." + theme.id()), result)
                .withStyle(theme.color()));
        return result;
    }

    /**
     * Locale.ROOT keeps case conversion independent of the server locale, so "mire" becomes MIRE
     * everywhere. valueOf throws IllegalArgumentException when no constant matches, which is
     * turned into a red chat message and a null return.
     */
    private static WildTheme parseTheme(ServerPlayer player, String raw) {
        try {
            return WildTheme.valueOf(raw.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            player.sendSystemMessage(Component.translatable("command.wardensofthewilds.unknown_theme", raw)
                    .withStyle(ChatFormatting.RED));
            return null;
        }
    }

    /**
     * Only static handlers live here, so instantiation is blocked.
     */
    private CommandEvents() {}
}
