// The example: plays the host's part on the stand-in (stubs/), not the real game. It starts the client with its
// integrated server and the mod, logs one player in and reads console lines until standard input ends.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Comparator;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.gametest.GameTestRunner;

/**
 * Drives a running client and its integrated server from console lines. main starts the game and
 * sets both static fields, then sends each remaining input line to run, which either forwards a
 * slash command or dispatches on the first word. player() and run read those fields, so none of
 * the helpers can be used before main has called start.
 */
public final class ExampleHost {
    private static Minecraft minecraft;
    private static MinecraftServer server;

    public static void main(String[] args) throws Exception {
        // Under `mvn -q exec:java` the game shares Maven's quiet logger; the console shows the game's info lines anyway.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        // The game directory is the working directory. getSingleplayerServer is read from the
        // started client, so it has to come after start.
        minecraft = Minecraft.start(Path.of("."));
        server = minecraft.getSingleplayerServer();
        // player() indexes the first entry of the player list, so this greeting throws if start
        // left no player logged in.
        System.out.println("Started: " + player().getName().getString() + " is in the world at 0 64 0. Type commands, one a line.");
        // UTF-8 is given explicitly so that decoding the input does not depend on the platform's
        // default charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // isRunning is tested before readLine, so once the client stops no further line is read.
        // End of input makes readLine return null, which also ends the loop.
        while (minecraft.isRunning() && (line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without an echo, so a piped script
            // can carry comment lines.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The echo shows which input line produced the output that follows it.
            System.out.println("> " + line);
            // Only RuntimeException is caught. A bad number, a missing argument word or an unknown
            // item prints one error line and the loop goes on to the next line.
            try {
                run(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        // The loop ends either because the client stopped or because input ran out. Only the first
        // case prints a message; end of input exits silently.
        if (!minecraft.isRunning()) {
            System.out.println("The client stopped.");
        }
        // The JVM exits with status 0 in both cases.
        System.exit(0);
    }

    /**
     * This is always the first entry in the list, so with several players logged in every verb
     * acts on whoever is listed first.
     */
    private static ServerPlayer player() {
        return server.getPlayerList().getPlayers().get(0);
    }

    /**
     * A leading slash sends the rest of the line, without the slash, to the server as this
     * player's command. Any other line is split on runs of whitespace and the first word picks the
     * verb. Arguments are read by position with no count check, so a missing one throws
     * ArrayIndexOutOfBoundsException, which main reports.
     */
    private static void run(String line) {
        if (line.startsWith("/")) {
            server.runCommand(player(), line.substring(1));
            return;
        }
        String[] words = line.split("\\s+");
        ServerPlayer player = player();
        ServerLevel level = player.level();
        // The three verbs that read the held item share this empty-hand guard. matches needs the
        // whole word, so "useon" passes the test while "used" does not.
        if (words[0].matches("use|useon|tooltip") && player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()) {
            System.out.println("Your hand is empty.");
            return;
        }
        switch (words[0]) {
            case "tick" -> {
                // The count defaults to 1. For example, "tick 40" calls minecraft.tick forty times
                // and stops early if the client stops; a count of zero or less runs no ticks.
                int n = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < n && minecraft.isRunning(); i++) {
                    minecraft.tick();
                }
            }
            case "biome" -> {
                // A biome is kept per 16x16 column; the five columns around the player on each axis change.
                for (int dx = -32; dx <= 32; dx += 16) {
                    for (int dz = -32; dz <= 32; dz += 16) {
                        // Five offsets on each axis give 25 setBiome calls, all at the player's
                        // own y.
                        level.setBiome(player.blockPosition().offset(dx, 0, dz), Identifier.tryParse(words[1]));
                    }
                }
                System.out.println("The land around you is now " + words[1]);
            }
            // Unlike place, this sets the block without posting any event.
            case "setblock" -> level.setBlock(pos(words), Blocks.byId(words[4]).defaultBlockState(), 3);
            case "break" -> {
                BlockPos pos = pos(words);
                // The state is read before the event and the removal, so listeners receive the
                // block being broken while it is still in the world.
                BlockState state = level.getBlockState(pos);
                MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
                level.removeBlock(pos, false);
            }
            case "place" -> {
                BlockPos pos = pos(words);
                BlockState state = Blocks.byId(words[4]).defaultBlockState();
                // The order is the reverse of break: the block is set first, so place-event
                // listeners find the new block already there.
                level.setBlock(pos, state, 3);
                MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, player));
            }
            case "kill" -> {
                // The cow is spawned at the player's position and given damage equal to its
                // maximum health from a player-attack source, so the death is credited to this
                // player.
                LivingEntity animal = (LivingEntity) EntityType.COW.create(level, EntitySpawnReason.COMMAND);
                animal.snapTo(player.getX(), player.getY(), player.getZ(), 0F, 0F);
                level.addFreshEntity(animal);
                animal.hurtServer(level, DamageSource.playerAttack(player), animal.getMaxHealth());
                System.out.println("You killed a " + animal.getName().getString());
            }
            case "hold" -> hold(player, item(words[1]));
            case "equip" -> {
                Item item = item(words[1]);
                // Each of the four armor types maps to its equipment slot. The worn stack comes
                // from take, so a matching stack in the inventory moves into the slot instead of
                // being copied.
                EquipmentSlot slot = switch (item.armorType()) {
                    case HELMET -> EquipmentSlot.HEAD;
                    case CHESTPLATE -> EquipmentSlot.CHEST;
                    case LEGGINGS -> EquipmentSlot.LEGS;
                    case BOOTS -> EquipmentSlot.FEET;
                };
                player.setItemSlot(slot, take(player, item));
                System.out.println("Wearing " + item.getName().getString());
            }
            case "use" -> {
                ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
                // While the item is on cooldown, Item.use is not called at all.
                if (player.getCooldowns().isOnCooldown(held.getItem())) {
                    System.out.println(held.getHoverName().getString() + " is cooling down");
                } else {
                    System.out.println("use: " + held.getItem().use(level, player, InteractionHand.MAIN_HAND));
                }
            }
            // The block position comes from words 1 to 3, as in setblock.
            case "useon" -> System.out.println("use on: " + player.getItemInHand(InteractionHand.MAIN_HAND).getItem()
                    .useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, pos(words))));
            case "tooltip" -> {
                ItemStack held = player.getItemInHand(InteractionHand.MAIN_HAND);
                System.out.println(held.getHoverName().getString());
                // The hover name is printed first, then each tooltip line indented by two spaces,
                // built with the empty tooltip context and the default display.
                held.getItem().appendHoverText(held, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                        c -> System.out.println("  " + c.getString()), TooltipFlag.NORMAL);
            }
            case "hurt" -> {
                // The target is the Monster nearest the player by squared distance among those
                // within 64 blocks of the player's bounding box. If there is none, the
                // IllegalStateException message is printed by main.
                Monster target = level.getEntitiesOfClass(Monster.class, player.getBoundingBox().inflate(64), m -> true).stream()
                        .min(Comparator.comparingDouble(player::distanceToSqr)).orElseThrow(() -> new IllegalStateException("no warden nearby"));
                // With no third word the source is a plain player attack. "freezing" picks the
                // freezing tag and any other third word the projectile tag: "hurt 6" is a player
                // attack and "hurt 6 arrow" is a projectile hit.
                DamageSource source = words.length < 3 ? DamageSource.playerAttack(player)
                        : DamageSource.of(player, words[2].equals("freezing") ? DamageTypeTags.IS_FREEZING : DamageTypeTags.IS_PROJECTILE);
                // A false result prints "No effect on". Health is read after the hit in both
                // cases.
                boolean hurt = target.hurtServer(level, source, Float.parseFloat(words[1]));
                System.out.println((hurt ? "Hit " : "No effect on ") + target.getName().getString() + ": "
                        + target.getHealth() + "/" + target.getMaxHealth());
            }
            case "die" -> {
                // Health reaching zero is the death (LivingDeathEvent); the respawn then posts PlayerEvent.Clone.
                player.hurtServer(level, DamageSource.of(null), player.getHealth());
                server.respawn(player);
                System.out.println("You died and respawned.");
            }
            case "restart" -> {
                // Every entity but the players is saved, removed and loaded back, as a world reload does.
                for (Entity entity : level.getAllEntities()) {
                    if (entity instanceof Player) {
                        continue;
                    }
                    ValueOutput out = ValueOutput.create();
                    entity.save(out);
                    entity.discard();
                    // A new instance of the same type is created with the LOAD spawn reason and
                    // filled from the saved data. The old instance was discarded first, so the two
                    // copies are never in the level together.
                    Entity loaded = entity.getType().create(level, EntitySpawnReason.LOAD);
                    loaded.load(out.toInput());
                    level.addFreshEntity(loaded);
                }
                System.out.println("The world was saved and loaded again.");
            }
            case "reload" -> {
                server.reloadResources();
                System.out.println("Data reloaded.");
            }
            case "gametest" -> GameTestRunner.runAll(server);
            // Only the verb and at most one following whitespace character are stripped, so the
            // rest reaches complete unchanged. For example, "complete /wildwardens dev spawn c"
            // passes "/wildwardens dev spawn c", slash and trailing prefix included.
            case "complete" -> server.complete(player, line.replaceFirst("^complete\\s?", "")).forEach(System.out::println);
            case "look" -> look(player, level);
            default -> System.out.println("Unknown verb: " + words[0]);
        }
    }

    private static BlockPos pos(String[] words) {
        // Words 1 to 3 are x, y and z. A non-number throws NumberFormatException, which main
        // reports.
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /** A bare path is looked up in the mod's namespace first, then in minecraft's. */
    private static Item item(String id) {
        // An id that contains a colon is looked up only as given. A bare id such as "stone" tries
        // the mod's namespace first and falls back to minecraft:stone only when the first lookup
        // gives null. A null from tryParse counts as not found.
        Identifier key = Identifier.tryParse(id.contains(":") ? id : "wardensofthewilds:" + id);
        Item item = key == null ? null : BuiltInRegistries.ITEM.getValue(key);
        if (item == null && !id.contains(":")) {
            item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("minecraft", id));
        }
        if (item == null) {
            throw new IllegalArgumentException("unknown item " + id);
        }
        return item;
    }

    /** Takes the item's stack out of the inventory, or a new stack of one when there is none. */
    private static ItemStack take(ServerPlayer player, Item item) {
        var inventory = player.getInventory();
        // Slots are scanned upward from 0. The first stack whose item matches is removed whole,
        // with its full count; later matching stacks stay in place.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.getItem() == item) {
                inventory.setItem(slot, ItemStack.EMPTY);
                return stack;
            }
        }
        return new ItemStack(item);
    }

    private static void hold(ServerPlayer player, Item item) {
        var inventory = player.getInventory();
        // Taken first, so an item already in the hand stays there instead of being copied.
        ItemStack held = take(player, item);
        // Slot 0 is treated as the hand, here and in look.
        ItemStack previous = inventory.getItem(0);
        inventory.setItem(0, held);
        // The displaced stack goes back into the inventory. When addItem reports false, the stack
        // is dropped at the player instead.
        if (!previous.isEmpty() && !player.addItem(previous)) {
            player.drop(previous, false);
        }
        System.out.println("Holding " + held.getCount() + " " + held.getHoverName().getString());
    }

    private static void look(ServerPlayer player, ServerLevel level) {
        // Prints a snapshot of the state the mod acts on: health, block position, frozen ticks,
        // game time, then effects, inventory, armor, nearby entities and boss bars.
        System.out.println("Health " + player.getHealth() + "/" + player.getMaxHealth() + ", at " + player.blockPosition()
                + ", frozen " + player.getTicksFrozen() + ", game time " + level.getGameTime());
        for (MobEffectInstance effect : player.getActiveEffects()) {
            System.out.println("  effect " + effect);
        }
        var inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                // Slot 0 is labelled "hand", matching hold, which puts the held stack there.
                System.out.println("  " + (slot == 0 ? "hand" : "slot " + slot) + ": " + stack.getCount() + " " + stack.getHoverName().getString());
            }
        }
        for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            ItemStack stack = player.getItemBySlot(slot);
            if (!stack.isEmpty()) {
                System.out.println("  " + slot.name().toLowerCase() + ": " + stack.getHoverName().getString());
            }
        }
        // There is no excluded entity, and the filter leaves out every Player, so both the caller
        // and any other players are omitted.
        for (Entity entity : level.getEntities((Entity) null, player.getBoundingBox().inflate(48), e -> !(e instanceof Player))) {
            StringBuilder text = new StringBuilder("  ").append(entity.getName().getString()).append(" at ").append(entity.blockPosition());
            if (entity instanceof LivingEntity living) {
                text.append(", health ").append(living.getHealth()).append("/").append(living.getMaxHealth());
            }
            if (entity instanceof Mob mob && mob.getTarget() != null) {
                text.append(", targets ").append(mob.getTarget().getName().getString());
            }
            System.out.println(text);
        }
        for (ServerBossEvent bar : player.bossBars()) {
            // Progress is scaled to a rounded percentage; for example, 0.456 prints as 46%.
            System.out.println("  boss bar '" + bar.getName().getString() + "' " + Math.round(bar.getProgress() * 100) + "%, " + bar.getColor() + ", shown to "
                    + bar.getPlayers().size() + " player(s)");
        }
    }
}
