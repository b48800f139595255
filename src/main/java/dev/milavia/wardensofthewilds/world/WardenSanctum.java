/*
 * Generates a warden chamber entirely from coordinate loops around an altar position. The build
 * method first empties a cylinder of air above the altar. It then hands off to one of six theme
 * builders, and afterwards sets the altar block and two loot chests. Each theme builder lays its
 * outer approach first, then the inner floor and features, and the altar dais last. Later writes
 * overwrite earlier ones, so call order decides which block survives. Every placement goes through
 * set, which writes one block, or supported, which also fills gaps below it; every approach path
 * extends toward negative z.
 */
package dev.milavia.wardensofthewilds.world;

import dev.milavia.wardensofthewilds.entity.WildTheme;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Procedurally builds one of six distinct warden chambers around an altar.
 *
 * <p>The architecture is generated from coordinate functions rather than copied arrays.
 */
public final class WardenSanctum {
    /**
     * Holds only the client-sync flag, not the neighbour-notification flag, so blocks placed here
     * do not notify their neighbours of the change.
     */
    private static final int UPDATE = Block.UPDATE_CLIENTS;

    /**
     * Returns the block directly above the altar. The chests sit one layer above the floor, seven
     * blocks to either side and six toward positive z.
     */
    public static BlockPos build(ServerLevel level, BlockPos altar, WildTheme theme) {
        // Clearing runs before any theme geometry, so the structures are written into emptied
        // space. The cleared area reaches only radius 12, so outer courts beyond it overwrite only
        // the blocks they set themselves.
        clearCombatSpace(level, altar);
        switch (theme) {
            case GROVE -> groveCourt(level, altar);
            case DUNES -> sunVault(level, altar);
            case RIME -> rimeCathedral(level, altar);
            case MIRE -> mireShrine(level, altar);
            case CANYON -> mesaCitadel(level, altar);
            case CANOPY -> canopyTemple(level, altar);
        }

        // Runs after the theme builder because every builder ends with altarDais, which writes its
        // step block at the altar position; setting the altar last replaces that step block.
        level.setBlock(altar, theme.altarBlock().defaultBlockState(), UPDATE);
        // The two salts give the chests different seeds even though both draw from the same random
        // source.
        placeLoot(level, altar.offset(-7, 1, 6), theme, 0);
        placeLoot(level, altar.offset(7, 1, 6), theme, 1);
        return altar.above();
    }

    /**
     * The key is built from the theme id, so a theme with id "rime" maps to namespace
     * wardensofthewilds and path chests/rime_sanctum.
     */
    public static ResourceKey<LootTable> lootTable(WildTheme theme) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath(
                "wardensofthewilds",
                "chests/" + theme.id() + "_sanctum"));
    }

    /**
     * Empties a vertical cylinder of radius 12, from one to eight blocks above the centre; the
     * centre layer itself is left alone.
     */
    private static void clearCombatSpace(ServerLevel level, BlockPos center) {
        for (int x = -12; x <= 12; x++) {
            for (int z = -12; z <= 12; z++) {
                // This is an inclusive circle test. For example (12, 0) gives 144 and is cleared,
                // while (9, 8) gives 145 and is skipped.
                if (x * x + z * z > 144) {
                    continue;
                }
                for (int y = 1; y <= 8; y++) {
                    level.removeBlock(center.offset(x, y, z), false);
                }
            }
        }
    }

    /**
     * The grove chamber builds its outer court first. It then adds a radius 14 moss floor, a
     * raised stone ring, four trees, four root arches, two azalea rows and the dais.
     */
    private static void groveCourt(ServerLevel level, BlockPos c) {
        groveOuterCourt(level, c);
        disc(level, c, 14, Blocks.MOSS_BLOCK, Blocks.MOSSY_COBBLESTONE);
        // Sits one layer above the disc. Its band reaches radius 16, so it rises just beyond the
        // floor's edge.
        ring(level, c, 15, 1, Blocks.MOSSY_STONE_BRICKS);
        for (int[] p : cardinal(11)) {
            trunk(level, c.offset(p[0], 1, p[1]), 10, Blocks.STRIPPED_DARK_OAK_LOG);
            // The crown is centred on the trunk's top log and written afterwards, so leaves
            // replace the top two logs of each trunk.
            crown(level, c.offset(p[0], 10, p[1]), Blocks.OAK_LEAVES, 4);
        }
        for (int[] p : diagonal(8)) {
            rootArch(level, c.offset(p[0], 1, p[1]), p[0] > 0, Blocks.MANGROVE_ROOTS);
        }
        // Java's % keeps the sign, but the even test still works for negative i: -4 gives 0 and
        // becomes flowering azalea, while -5 gives -1 and becomes plain azalea.
        for (int i = -5; i <= 5; i++) {
            set(level, c.offset(i, 1, -14), i % 2 == 0 ? Blocks.FLOWERING_AZALEA : Blocks.AZALEA);
            set(level, c.offset(i, 1, 14), i % 2 == 0 ? Blocks.FLOWERING_AZALEA : Blocks.AZALEA);
        }
        altarDais(level, c, Blocks.MOSSY_STONE_BRICKS, Blocks.CHISELED_STONE_BRICKS);
    }

    /**
     * The desert chamber is a four-tier stepped diamond ringed by gold-capped obelisks, with a
     * curved wall to the south, a terracotta aisle and a gate to the north.
     */
    private static void sunVault(ServerLevel level, BlockPos c) {
        duneProcessional(level, c);
        steppedDiamond(level, c, 17, Blocks.CUT_SANDSTONE, Blocks.SMOOTH_SANDSTONE);
        for (int[] p : diagonal(12)) {
            obelisk(level, c.offset(p[0], 1, p[1]), 12, Blocks.CHISELED_SANDSTONE, Blocks.GOLD_BLOCK);
        }
        for (int x = -15; x <= 15; x++) {
            // Integer division makes the wall bow outward: x = 0 lands at z = 15, x = 7 at z = 12,
            // and x = ±15 at z = 8.
            int z = 15 - Math.abs(x) / 2;
            set(level, c.offset(x, 1, z), Blocks.SANDSTONE_WALL);
        }
        for (int z = -10; z <= 10; z++) {
            set(level, c.offset(0, 1, z), Blocks.ORANGE_GLAZED_TERRACOTTA);
        }
        solarGate(level, c.offset(0, 1, -16), Blocks.CUT_SANDSTONE, Blocks.GOLD_BLOCK);
        altarDais(level, c, Blocks.SMOOTH_SANDSTONE, Blocks.CHISELED_SANDSTONE);
    }

    /**
     * The ice chamber is a cross-shaped floor with six spires, two rows of buttresses leaning
     * inward, and a snow aisle along the z axis.
     */
    private static void rimeCathedral(ServerLevel level, BlockPos c) {
        rimeOuterNave(level, c);
        crossFloor(level, c, 16, Blocks.PACKED_ICE, Blocks.BLUE_ICE);
        for (int[] p : new int[][]{{-13, -13}, {13, -13}, {-13, 13}, {13, 13}, {0, -16}, {0, 16}}) {
            // Spires on the z axis, at (0, ±16), are 15 tall; the four corner spires are 11.
            iceSpire(level, c.offset(p[0], 1, p[1]), p[0] == 0 ? 15 : 11);
        }
        // Produces seven pairs at z = -13, -9, -5, -1, 3, 7 and 11. The direction argument makes
        // both rows slope toward x = 0.
        for (int z = -13; z <= 13; z += 4) {
            flyingButtress(level, c.offset(-10, 1, z), 1);
            flyingButtress(level, c.offset(10, 1, z), -1);
        }
        for (int z = -11; z <= 11; z++) {
            set(level, c.offset(0, 1, z), Blocks.SNOW_BLOCK);
        }
        altarDais(level, c, Blocks.PACKED_ICE, Blocks.BLUE_ICE);
    }

    /**
     * The mire chamber is a mud disc with three stepped rings, four mangrove watchtowers, four
     * root posts topped with lanterns, and a plank walkway across the x axis.
     */
    private static void mireShrine(ServerLevel level, BlockPos c) {
        mirePilgrimWalk(level, c);
        disc(level, c, 16, Blocks.MUD_BRICKS, Blocks.PACKED_MUD);
        // Places rings of radius 16, 13 and 10 at heights 1, 2 and 3, so the rings climb as they
        // near the altar.
        for (int r = 16; r >= 10; r -= 3) {
            ring(level, c, r, 1 + (16 - r) / 3, Blocks.MUD_BRICKS);
        }
        for (int[] p : cardinal(13)) {
            mangroveWatch(level, c.offset(p[0], 1, p[1]));
        }
        for (int[] p : diagonal(11)) {
            for (int y = 1; y <= 4; y++) {
                set(level, c.offset(p[0], y, p[1]), Blocks.MANGROVE_ROOTS);
            }
            set(level, c.offset(p[0], 5, p[1]), Blocks.SOUL_LANTERN);
        }
        // The walkway is written after the watchtowers. Where it crosses their walls, at x = ±11
        // and ±15 on z = 0, the slabs replace the root blocks.
        for (int i = -15; i <= 15; i++) {
            set(level, c.offset(i, 1, 0), Blocks.MANGROVE_SLAB);
            if (i % 3 == 0) {
                set(level, c.offset(i, 1, 1), Blocks.LILY_PAD);
            }
        }
        altarDais(level, c, Blocks.MUD_BRICKS, Blocks.SCULK_CATALYST);
    }

    /**
     * The mesa chamber is a walled keep with corner bastions, a crenellated inner rampart, a
     * blackstone frame at its entrance, and a terracotta aisle.
     */
    private static void mesaCitadel(ServerLevel level, BlockPos c) {
        mesaOuterFortress(level, c);
        // Leaves a seven-wide gap (|x| ≤ 3) in the wall at z = -13. The blackstone frame below
        // then lines that gap.
        rectangularKeep(level, c, 19, 13, Blocks.RED_SANDSTONE, Blocks.CUT_RED_SANDSTONE);
        // These corners lie inside the keep's floor, two blocks in from each wall.
        for (int[] p : new int[][]{{-17, -11}, {17, -11}, {-17, 11}, {17, 11}}) {
            bastion(level, c.offset(p[0], 1, p[1]), 7, Blocks.RED_SANDSTONE, Blocks.TERRACOTTA);
        }
        for (int x = -15; x <= 15; x++) {
            set(level, c.offset(x, 1, -12), Blocks.CUT_RED_SANDSTONE);
            if (Math.abs(x) > 3 && x % 2 == 0) {
                set(level, c.offset(x, 2, -12), Blocks.RED_SANDSTONE_WALL);
            }
        }
        // Fills only |x| = 3 and the top row y = 7. The frame is therefore two posts at the edges
        // of the keep's wall gap, joined by a lintel.
        for (int x = -3; x <= 3; x++) {
            for (int y = 1; y <= 7; y++) {
                if (Math.abs(x) == 3 || y == 7) {
                    set(level, c.offset(x, y, -13), Blocks.POLISHED_BLACKSTONE_BRICKS);
                }
            }
        }
        for (int z = -10; z <= 10; z++) {
            set(level, c.offset(0, 1, z), Blocks.YELLOW_TERRACOTTA);
        }
        altarDais(level, c, Blocks.CUT_RED_SANDSTONE, Blocks.CHISELED_RED_SANDSTONE);
    }

    private static void canopyTemple(ServerLevel level, BlockPos c) {
        canopyTerraces(level, c);
        disc(level, c, 15, Blocks.MOSSY_STONE_BRICKS, Blocks.CRACKED_STONE_BRICKS);
        for (int[] p : cardinal(13)) {
            jungleTower(level, c.offset(p[0], 1, p[1]));
        }
        for (int[] p : diagonal(10)) {
            vineArch(level, c.offset(p[0], 1, p[1]), p[1] > 0);
        }
        for (int i = -14; i <= 14; i++) {
            set(level, c.offset(i, 1, 0), i % 3 == 0 ? Blocks.CHISELED_STONE_BRICKS : Blocks.MOSSY_STONE_BRICKS);
            set(level, c.offset(0, 1, i), i % 3 == 0 ? Blocks.CHISELED_STONE_BRICKS : Blocks.MOSSY_STONE_BRICKS);
        }
        for (int[] p : diagonal(14)) {
            crown(level, c.offset(p[0], 8, p[1]), Blocks.JUNGLE_LEAVES, 3);
        }
        altarDais(level, c, Blocks.MOSSY_STONE_BRICKS, Blocks.CHISELED_STONE_BRICKS);
    }

    /**
     * Lays a square moss-and-cobble border at ±25 and seven large trees; the (0, -24) corner is
     * left empty. It also adds a log-edged path that runs north through a root gateway at z = -25.
     */
    private static void groveOuterCourt(ServerLevel level, BlockPos c) {
        // Running i from -26 to 26 makes each side one block longer than the square's corners, so
        // the four sides overlap at the corners.
        for (int i = -26; i <= 26; i++) {
            supported(level, c.offset(i, 0, -25), i % 4 == 0 ? Blocks.MOSS_BLOCK : Blocks.MOSSY_COBBLESTONE);
            supported(level, c.offset(i, 0, 25), i % 4 == 0 ? Blocks.MOSS_BLOCK : Blocks.MOSSY_COBBLESTONE);
            supported(level, c.offset(-25, 0, i), i % 4 == 0 ? Blocks.MOSS_BLOCK : Blocks.MOSSY_COBBLESTONE);
            supported(level, c.offset(25, 0, i), i % 4 == 0 ? Blocks.MOSS_BLOCK : Blocks.MOSSY_COBBLESTONE);
        }
        // Trunks are 15 tall from y 1, so the crown centred at y 16 replaces only the top log.
        // Five-high root columns stand two blocks out on each side.
        for (int[] p : new int[][]{{-24, -24}, {24, -24}, {-24, 24}, {24, 24}, {0, 24}, {-24, 0}, {24, 0}}) {
            trunk(level, c.offset(p[0], 1, p[1]), 15, Blocks.STRIPPED_DARK_OAK_LOG);
            crown(level, c.offset(p[0], 16, p[1]), Blocks.DARK_OAK_LEAVES, 5);
            for (int[] q : cardinal(2)) {
                for (int y = 0; y < 5; y++) {
                    set(level, c.offset(p[0] + q[0], y + 1, p[1] + q[1]), Blocks.MANGROVE_ROOTS);
                }
            }
        }
        // The path is three blocks to either side beyond the court border (z < -25) and four
        // inside it, with logs on its outer edge.
        for (int z = -34; z <= -15; z++) {
            int width = z < -25 ? 3 : 4;
            for (int x = -width; x <= width; x++) {
                supported(level, c.offset(x, 0, z), Math.abs(x) == width ? Blocks.STRIPPED_DARK_OAK_LOG : Blocks.MOSSY_COBBLESTONE);
            }
        }
        rootGateway(level, c.offset(0, 1, -25));
    }

    /**
     * Builds a gold-edged processional path with three pairs of obelisks on sandstone pads, four
     * corner pyramids, and a solar gate at its far end.
     */
    private static void duneProcessional(ServerLevel level, BlockPos c) {
        for (int z = -36; z <= -17; z++) {
            for (int x = -4; x <= 4; x++) {
                // Masking with & 3 gives a non-negative remainder even for negative sums. For
                // example z = -20, x = 0 gives 0, so that block is terracotta.
                supported(level, c.offset(x, 0, z), Math.abs(x) == 4 ? Blocks.GOLD_BLOCK
                        : ((z + x) & 3) == 0 ? Blocks.ORANGE_TERRACOTTA : Blocks.SMOOTH_SANDSTONE);
            }
        }
        for (int z : new int[]{-34, -27, -20}) {
            for (int side : new int[]{-1, 1}) {
                BlockPos p = c.offset(side * 10, 1, z);
                // The middle pair, at z = -27, is 17 tall; the other two pairs are 14.
                obelisk(level, p, 14 + (z == -27 ? 3 : 0), Blocks.CHISELED_SANDSTONE, Blocks.GOLD_BLOCK);
                for (int x = -3; x <= 3; x++) {
                    for (int zz = -3; zz <= 3; zz++) {
                        // Inside the 7×7 square, this Manhattan test cuts the corners. It leaves a
                        // diamond pad one layer below each obelisk base.
                        if (Math.abs(x) + Math.abs(zz) <= 4) {
                            supported(level, p.offset(x, -1, zz), Blocks.CUT_SANDSTONE);
                        }
                    }
                }
            }
        }
        for (int[] p : new int[][]{{-24, -18}, {24, -18}, {-24, 18}, {24, 18}}) {
            sunPyramid(level, c.offset(p[0], 0, p[1]));
        }
        solarGate(level, c.offset(0, 1, -34), Blocks.SMOOTH_SANDSTONE, Blocks.GOLD_BLOCK);
    }

    /**
     * Builds a long snow nave from z -32 to 28 with paired spires and arching arms, a crossing
     * transept, a frozen rose gate at the north end, and four tall outer spires.
     */
    private static void rimeOuterNave(ServerLevel level, BlockPos c) {
        for (int z = -32; z <= 28; z++) {
            for (int x = -6; x <= 6; x++) {
                supported(level, c.offset(x, 0, z), Math.abs(x) == 6 ? Blocks.BLUE_ICE : Blocks.SNOW_BLOCK);
            }
        }
        // Stepping by 9 from -29 gives seven spire pairs, at z = -29, -20, -11, -2, 7, 16 and 25.
        for (int z = -29; z <= 25; z += 9) {
            for (int side : new int[]{-1, 1}) {
                BlockPos base = c.offset(side * 9, 1, z);
                iceSpire(level, base, 13);
                // Each arm reaches inward from its spire at y 8, 8, 8, 9, 9, 9, 10, 10. It ends at
                // x = ±2, so the two arms leave a three-wide gap over the aisle. At i = 6 a sea
                // lantern hangs one block below the arm.
                for (int i = 0; i <= 7; i++) {
                    set(level, base.offset(-side * i, 8 + i / 3, 0), Blocks.PACKED_ICE);
                    if (i == 6) {
                        set(level, base.offset(-side * i, 7 + i / 3, 0), Blocks.SEA_LANTERN);
                    }
                }
            }
        }
        // The transept is laid after the nave, so where they overlap it replaces the nave's snow
        // with packed ice and blue ice.
        for (int x = -21; x <= 21; x++) {
            for (int w = -3; w <= 3; w++) {
                supported(level, c.offset(x, 0, w), Math.abs(w) == 3 ? Blocks.BLUE_ICE : Blocks.PACKED_ICE);
            }
        }
        frozenRoseGate(level, c.offset(0, 1, -32));
        for (int[] p : new int[][]{{-22, 0}, {22, 0}, {-18, 20}, {18, 20}}) {
            iceSpire(level, c.offset(p[0], 1, p[1]), 18);
        }
    }

    /**
     * Builds a mangrove boardwalk with lantern posts, six stilt huts with slab trails leading
     * toward the centre, and a mangrove gate across the walk.
     */
    private static void mirePilgrimWalk(ServerLevel level, BlockPos c) {
        for (int z = -35; z <= -16; z++) {
            for (int x = -2; x <= 2; x++) {
                supported(level, c.offset(x, 0, z), Blocks.MANGROVE_PLANKS);
                // Posts stand on both edges wherever z is a multiple of 4: z = -32, -28, -24, -20
                // and -16.
                if (Math.abs(x) == 2 && z % 4 == 0) {
                    set(level, c.offset(x, 1, z), Blocks.MANGROVE_FENCE);
                    set(level, c.offset(x, 2, z), Blocks.SOUL_LANTERN);
                }
            }
        }
        for (int[] p : new int[][]{{-24, -22}, {24, -22}, {-27, 2}, {27, 2}, {-22, 22}, {22, 22}}) {
            stiltHut(level, c.offset(p[0], 1, p[1]));
            // Each step moves one block toward the origin on both axes. The hut at (-24, -22) ends
            // its trail at (-16, -14). The hut at (-27, 2) moves z through 0 and ends at (-19,
            // -6), because only the sign of the starting z is used.
            for (int step = 0; step < 9; step++) {
                int x = p[0] - Integer.signum(p[0]) * step;
                int z = p[1] - Integer.signum(p[1]) * step;
                supported(level, c.offset(x, 0, z), Blocks.MANGROVE_SLAB);
            }
        }
        mangroveGate(level, c.offset(0, 1, -29));
    }

    /**
     * Encloses the chamber in a 57×43 red sandstone curtain wall six blocks high, with bastions at
     * the four corners, a gatehouse in the north wall, and a causeway leading out.
     */
    private static void mesaOuterFortress(ServerLevel level, BlockPos c) {
        int rx = 28;
        int rz = 21;
        for (int x = -rx; x <= rx; x++) {
            for (int z : new int[]{-rz, rz}) {
                for (int y = 1; y <= 6; y++) {
                    // Leaves a nine-wide opening (|x| ≤ 4) in the north wall. This matches the
                    // gatehouse doorway width. The & 1 parity test treats negative even x as even,
                    // giving alternating battlements on the top layer.
                    if (z != -rz || Math.abs(x) > 4) {
                        set(level, c.offset(x, y, z), y == 6 && (x & 1) == 0 ? Blocks.CUT_RED_SANDSTONE : Blocks.RED_SANDSTONE);
                    }
                }
            }
        }
        for (int z = -rz; z <= rz; z++) {
            for (int x : new int[]{-rx, rx}) {
                for (int y = 1; y <= 6; y++) {
                    set(level, c.offset(x, y, z), y == 6 && (z & 1) == 0 ? Blocks.CUT_RED_SANDSTONE : Blocks.RED_SANDSTONE);
                }
            }
        }
        for (int[] p : new int[][]{{-28, -21}, {28, -21}, {-28, 21}, {28, 21}}) {
            bastion(level, c.offset(p[0], 1, p[1]), 14, Blocks.RED_SANDSTONE, Blocks.POLISHED_BLACKSTONE_BRICKS);
        }
        // Centred on the north wall line, so the gatehouse's depth of ±3 straddles the wall.
        mesaGatehouse(level, c.offset(0, 1, -21));
        for (int z = -35; z <= -14; z++) {
            for (int x = -4; x <= 4; x++) {
                supported(level, c.offset(x, 0, z), Math.abs(x) == 4 ? Blocks.POLISHED_BLACKSTONE_BRICKS : Blocks.CUT_RED_SANDSTONE);
            }
        }
    }

    /**
     * Builds four stepped square terraces, each rising one block per tier. Stacked jungle towers
     * stand at the corners, and a mossy path runs north to a gatehouse at z = -27.
     */
    private static void canopyTerraces(ServerLevel level, BlockPos c) {
        for (int tier = 0; tier < 4; tier++) {
            int radius = 27 - tier * 4;
            int y = tier;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // Each tier is a three-wide square band. Radii are 27, 23, 19 and 15 at
                    // heights 0 to 3, so every tier sits one block higher and four blocks further
                    // in than the one below.
                    if (Math.max(Math.abs(x), Math.abs(z)) >= radius - 2) {
                        supported(level, c.offset(x, y, z), (x + z + tier) % 5 == 0
                                ? Blocks.CHISELED_STONE_BRICKS : Blocks.MOSSY_STONE_BRICKS);
                    }
                }
            }
        }
        for (int[] p : new int[][]{{-24, -24}, {24, -24}, {-24, 24}, {24, 24}}) {
            jungleTower(level, c.offset(p[0], 1, p[1]));
            // The second tower starts four blocks higher and overwrites the first one's upper
            // part. This gives a column up to y 16 with a leaf block at y 17, inside the crown
            // centred at y 18.
            jungleTower(level, c.offset(p[0], 1, p[1]).above(4));
            crown(level, c.offset(p[0], 18, p[1]), Blocks.JUNGLE_LEAVES, 5);
        }
        for (int z = -37; z <= -15; z++) {
            for (int x = -3; x <= 3; x++) {
                supported(level, c.offset(x, 0, z), Math.abs(x) == 3 ? Blocks.MOSSY_COBBLESTONE : Blocks.MOSSY_STONE_BRICKS);
            }
        }
        canopyGatehouse(level, c.offset(0, 1, -27));
    }

    /**
     * Lays a filled circle at the centre's level, with every block supported down to terrain.
     */
    private static void disc(ServerLevel level, BlockPos center, int radius, Block base, Block accent) {
        int r2 = radius * radius;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (x * x + z * z <= r2) {
                    // Accent blocks form diagonal stripes wherever x + z is a multiple of 5.
                    // Java's signed % still returns 0 for sums such as -5 or -10.
                    supported(level, center.offset(x, 0, z), (x + z) % 5 == 0 ? accent : base);
                }
            }
        }
    }

    /**
     * Writes a band of blocks between squared distances (radius-1)² and (radius+1)². For radius 15
     * that is 196 to 256, so the band is three blocks wide on the axes (14, 15 and 16).
     */
    private static void ring(ServerLevel level, BlockPos center, int radius, int y, Block block) {
        int inner = (radius - 1) * (radius - 1);
        int outer = (radius + 1) * (radius + 1);
        for (int x = -radius - 1; x <= radius + 1; x++) {
            for (int z = -radius - 1; z <= radius + 1; z++) {
                int d = x * x + z * z;
                if (d >= inner && d <= outer) {
                    set(level, center.offset(x, y, z), block);
                }
            }
        }
    }

    /**
     * Builds four tiers at heights 0 to 3, with radii radius, radius-3, radius-6 and radius-9; 17
     * gives 17, 14, 11 and 8. Upper tiers rest on the tier below, so supported finds no
     * replaceable gap and fills nothing under them.
     */
    private static void steppedDiamond(ServerLevel level, BlockPos c, int radius, Block body, Block trim) {
        for (int y = 0; y < 4; y++) {
            int r = radius - y * 3;
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    if (Math.abs(x) + Math.abs(z) <= r) {
                        // The outer two Manhattan rings of each tier use the trim block.
                        supported(level, c.offset(x, y, z), Math.abs(x) + Math.abs(z) >= r - 1 ? trim : body);
                    }
                }
            }
        }
    }

    /**
     * Lays two 11-wide strips along the x and z axes, each running from -radius to radius. Where
     * the strips overlap, the second write in each iteration wins.
     */
    private static void crossFloor(ServerLevel level, BlockPos c, int radius, Block floor, Block border) {
        for (int i = -radius; i <= radius; i++) {
            for (int w = -5; w <= 5; w++) {
                supported(level, c.offset(i, 0, w), Math.abs(w) == 5 ? border : floor);
                supported(level, c.offset(w, 0, i), Math.abs(w) == 5 ? border : floor);
            }
        }
    }

    /**
     * The floor stops two blocks inside the walls. This leaves an unset one-block gap between the
     * floor and the wall ring.
     */
    private static void rectangularKeep(ServerLevel level, BlockPos c, int rx, int rz, Block wall, Block cap) {
        for (int x = -rx; x <= rx; x++) {
            for (int z = -rz; z <= rz; z++) {
                if (Math.abs(x) <= rx - 2 && Math.abs(z) <= rz - 2) {
                    supported(level, c.offset(x, 0, z), Blocks.TERRACOTTA);
                }
                if (Math.abs(x) == rx || Math.abs(z) == rz) {
                    for (int y = 1; y <= 4; y++) {
                        // Leaves a seven-wide opening (|x| ≤ 3) in the north wall for the frame
                        // that mesaCitadel adds.
                        if (z != -rz || Math.abs(x) > 3) {
                            set(level, c.offset(x, y, z), y == 4 && (x + z) % 2 == 0 ? cap : wall);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays a 7×7 step platform at floor level, with core blocks topped by soul lanterns at the
     * four diagonal corners. build later overwrites the centre with the altar block.
     */
    private static void altarDais(ServerLevel level, BlockPos c, Block steps, Block core) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                // In a 7×7 square only the four corners reach |x| + |z| = 6. The test removes just
                // those corners, leaving 45 blocks, and the core pillars stand one layer above
                // them.
                if (Math.abs(x) + Math.abs(z) <= 5) {
                    set(level, c.offset(x, 0, z), steps);
                }
            }
        }
        for (int[] p : diagonal(3)) {
            set(level, c.offset(p[0], 1, p[1]), core);
            set(level, c.offset(p[0], 2, p[1]), Blocks.SOUL_LANTERN);
        }
    }

    /**
     * Places logs from base up through height - 1. Mangrove roots cling to the lower half,
     * alternating from one side to the other.
     */
    private static void trunk(ServerLevel level, BlockPos base, int height, Block log) {
        for (int y = 0; y < height; y++) {
            set(level, base.above(y), log);
            // With height 10, roots go on layers 0 to 4: at x + 1 on even layers and x - 1 on odd
            // ones.
            if (y < height / 2) {
                set(level, base.offset(y % 2 == 0 ? 1 : -1, y, 0), Blocks.MANGROVE_ROOTS);
            }
        }
    }

    /**
     * Places a three-layer flattened sphere of leaves. The 3y² term shrinks the top and bottom
     * layers.
     */
    private static void crown(ServerLevel level, BlockPos c, Block leaves, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // With radius 4, the middle layer allows x² + z² ≤ 18 and the top and bottom
                    // layers allow ≤ 15. So (3, 3) is included only in the middle layer.
                    if (x * x + z * z + y * y * 3 <= radius * radius + 2) {
                        set(level, c.offset(x, y, z), leaves);
                    }
                }
            }
        }
    }

    /**
     * Builds a leaning root column that curves in toward its base position, capped by a five-wide
     * log lintel. flip selects which side the column leans from.
     */
    private static void rootArch(ServerLevel level, BlockPos base, boolean flip, Block root) {
        int direction = flip ? 1 : -1;
        for (int y = 0; y <= 7; y++) {
            // The offset falls as y rises: 3 on layers 0 and 1, 2 on layers 2 and 3, 1 on layers 4
            // and 5, and 0 on layers 6 and 7. The lintel then replaces the root at the top.
            int x = direction * Math.max(0, 3 - y / 2);
            set(level, base.offset(x, y, 0), root);
        }
        for (int x = -2; x <= 2; x++) {
            set(level, base.offset(x, 7, 0), Blocks.STRIPPED_DARK_OAK_LOG);
        }
    }

    /**
     * Each layer is a plus-shaped section of five blocks. Only the top two layers get the cap
     * block; with height 12 those are y 10 and 11.
     */
    private static void obelisk(ServerLevel level, BlockPos base, int height, Block body, Block cap) {
        for (int y = 0; y < height; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    if (Math.abs(x) + Math.abs(z) <= 1) {
                        set(level, base.offset(x, y, z), y > height - 3 ? cap : body);
                    }
                }
            }
        }
    }

    /**
     * Builds a flat 11-wide, 10-tall gate in the x-y plane. Two-column pillars stand at |x| ≥ 4
     * and a stepped arch fills the top.
     */
    private static void solarGate(ServerLevel level, BlockPos base, Block body, Block cap) {
        for (int x = -5; x <= 5; x++) {
            for (int y = 0; y <= 9; y++) {
                // The arch row narrows by one per layer above y 6: |x| ≤ 5, 4, 3 and 2 on y 6 to
                // 9. The passage below is 7 wide (|x| ≤ 3) and 6 tall, and the cap row at y 9
                // leaves gaps at x = ±3.
                boolean arch = y >= 6 && Math.abs(x) <= 5 - (y - 6);
                if (Math.abs(x) >= 4 || arch) {
                    set(level, base.offset(x, y, 0), y == 9 ? cap : body);
                }
            }
        }
    }

    /**
     * Narrows as it rises. The lower half uses radius 2, the next part radius 1, and the top two
     * layers are a single block. Height 11 gives y 0–4, 5–8 and 9–10.
     */
    private static void iceSpire(ServerLevel level, BlockPos base, int height) {
        for (int y = 0; y < height; y++) {
            int radius = y < height / 2 ? 2 : y < height - 2 ? 1 : 0;
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // The radius + 1 test trims only the corners at radius 2, keeps the full 3×3
                    // at radius 1, and leaves one block at radius 0. Every fourth layer is blue
                    // ice.
                    if (Math.abs(x) + Math.abs(z) <= radius + 1) {
                        set(level, base.offset(x, y, z), y % 4 == 0 ? Blocks.BLUE_ICE : Blocks.PACKED_ICE);
                    }
                }
            }
        }
    }

    /**
     * Places a seven-block rising strip, climbing one block every two steps (y 0, 0, 1, 1, 2, 2,
     * 3). It is capped by a sea lantern set on top of its last block.
     */
    private static void flyingButtress(ServerLevel level, BlockPos base, int direction) {
        for (int i = 0; i <= 6; i++) {
            set(level, base.offset(direction * i, i / 2, 0), Blocks.PACKED_ICE);
        }
        set(level, base.offset(direction * 6, 4, 0), Blocks.SEA_LANTERN);
    }

    /**
     * Builds a hollow 5×5 shell eight layers tall, with roots on the lowest three layers and logs
     * above. A mangrove crown centred one layer over the top closes it.
     */
    private static void mangroveWatch(ServerLevel level, BlockPos base) {
        for (int y = 0; y <= 7; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    if (Math.abs(x) == 2 || Math.abs(z) == 2) {
                        set(level, base.offset(x, y, z), y < 3 ? Blocks.MANGROVE_ROOTS : Blocks.MANGROVE_LOG);
                    }
                }
            }
        }
        crown(level, base.above(8), Blocks.MANGROVE_LEAVES, 3);
    }

    /**
     * The radius parameter is used as the height. A solid 7×7 base is followed by hollow walls up
     * to y = radius, and the top ring uses the cap block.
     */
    private static void bastion(ServerLevel level, BlockPos base, int radius, Block wall, Block cap) {
        for (int y = 0; y <= radius; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    int edge = Math.max(Math.abs(x), Math.abs(z));
                    if (edge == 3 || y == 0) {
                        set(level, base.offset(x, y, z), y == radius ? cap : wall);
                    }
                }
            }
        }
        // Campfires sit four blocks out, one block beyond the 7×7 footprint, on the layer above
        // the top ring.
        for (int[] p : cardinal(4)) {
            set(level, base.offset(p[0], radius + 1, p[1]), Blocks.CAMPFIRE);
        }
    }

    /**
     * Builds a hollow square tower twelve layers tall. It is 5×5 up to y 7 and 3×3 from y 8, with
     * chiselled bands on every third layer and a single leaf block on top.
     */
    private static void jungleTower(ServerLevel level, BlockPos base) {
        for (int y = 0; y <= 11; y++) {
            int r = y < 8 ? 2 : 1;
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    if (Math.max(Math.abs(x), Math.abs(z)) == r) {
                        set(level, base.offset(x, y, z), y % 3 == 0
                                ? Blocks.CHISELED_STONE_BRICKS : Blocks.MOSSY_STONE_BRICKS);
                    }
                }
            }
        }
        set(level, base.above(12), Blocks.JUNGLE_LEAVES);
    }

    /**
     * Builds a nine-block arch of mossy cobblestone with a vine under each block. rotate chooses
     * whether the arch runs along x or along z.
     */
    private static void vineArch(ServerLevel level, BlockPos base, boolean rotate) {
        for (int i = -4; i <= 4; i++) {
            // Height falls off from the centre: 7 for |i| ≤ 1, 6 for |i| of 2 or 3, and 5 at |i| =
            // 4.
            int height = 7 - Math.abs(i) / 2;
            BlockPos p = rotate ? base.offset(i, height, 0) : base.offset(0, height, i);
            set(level, p, Blocks.MOSSY_COBBLESTONE);
            set(level, p.below(), Blocks.VINE);
        }
    }

    /**
     * Builds two root-wrapped pillars that step inward as they rise. A log and leaf lintel joins
     * them, and a shroomlight sits at its centre.
     */
    private static void rootGateway(ServerLevel level, BlockPos base) {
        for (int side : new int[]{-1, 1}) {
            for (int y = 0; y <= 13; y++) {
                // Pillars stand at |x| = 6 on layers 0–3, 5 on 4–7, 4 on 8–11 and 3 on 12–13. A
                // root block always sits one step inward of each pillar block.
                int x = side * (6 - Math.min(3, y / 4));
                set(level, base.offset(x, y, 0), y % 3 == 0 ? Blocks.MANGROVE_ROOTS : Blocks.STRIPPED_DARK_OAK_LOG);
                set(level, base.offset(x - side, y, 0), Blocks.MANGROVE_ROOTS);
            }
        }
        // Logs sit at y 13 for |x| ≤ 1 and at y 14 for |x| of 2 or 3, with leaves one layer above.
        // The shroomlight then replaces the centre log.
        for (int x = -3; x <= 3; x++) {
            set(level, base.offset(x, 13 + Math.abs(x) / 2, 0), Blocks.STRIPPED_DARK_OAK_LOG);
            set(level, base.offset(x, 14 + Math.abs(x) / 2, 0), Blocks.DARK_OAK_LEAVES);
        }
        set(level, base.offset(0, 13, 0), Blocks.SHROOMLIGHT);
    }

    /**
     * Builds six tiers of hollow square rings with radius 6 down to 1, alternating cut and smooth
     * sandstone. The top tier is a solid 3×3 of gold, and an eight-tall obelisk stands on it.
     */
    private static void sunPyramid(ServerLevel level, BlockPos base) {
        for (int tier = 0; tier < 6; tier++) {
            int r = 6 - tier;
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    // The tier == 5 clause fills the whole top tier; tiers 0 to 4 keep only their
                    // outer ring.
                    if (Math.max(Math.abs(x), Math.abs(z)) == r || tier == 5) {
                        supported(level, base.offset(x, tier, z), tier == 5 ? Blocks.GOLD_BLOCK
                                : ((tier & 1) == 0 ? Blocks.CUT_SANDSTONE : Blocks.SMOOTH_SANDSTONE));
                    }
                }
            }
        }
        // Starts on the layer just above the gold top tier.
        obelisk(level, base.above(6), 8, Blocks.CHISELED_SANDSTONE, Blocks.GOLD_BLOCK);
    }

    /**
     * Builds a flat ring of radius 7 centred eight blocks up, with posts on its outer columns.
     * Inside it sits a frosted ice cross with a sea lantern at the centre.
     */
    private static void frozenRoseGate(ServerLevel level, BlockPos base) {
        for (int x = -8; x <= 8; x++) {
            for (int y = 0; y <= 17; y++) {
                double distance = Math.sqrt(x * x + (y - 8) * (y - 8));
                // A point is kept when its distance from (0, 8) lies strictly between 5.7 and 8.3.
                // For example (0, 0) at 8 and (0, 2) at 6 are kept, while (0, 3) at 5 is not. The
                // second clause adds the full columns at |x| ≥ 7 up to y 11.
                if (Math.abs(distance - 7.0D) < 1.3D || Math.abs(x) >= 7 && y <= 11) {
                    set(level, base.offset(x, y, 0), ((x + y) & 3) == 0 ? Blocks.BLUE_ICE : Blocks.PACKED_ICE);
                }
            }
        }
        // A frosted ice cross with arms of five through the ring's centre, where the sea lantern
        // goes.
        for (int i = -5; i <= 5; i++) {
            set(level, base.offset(i, 8, 0), Blocks.FROSTED_ICE);
            set(level, base.offset(0, i + 8, 0), Blocks.FROSTED_ICE);
        }
        set(level, base.offset(0, 8, 0), Blocks.SEA_LANTERN);
    }

    /**
     * Builds a hut on four corner posts. It has a plank floor at y 3, walls from y 4 to 7 with a
     * doorway on the -z side, a slab roof edge at y 8, and a lantern inside.
     */
    private static void stiltHut(ServerLevel level, BlockPos base) {
        for (int x : new int[]{-4, 4}) {
            for (int z : new int[]{-4, 4}) {
                for (int y = -3; y <= 7; y++) {
                    set(level, base.offset(x, y, z), Blocks.MANGROVE_LOG);
                }
            }
        }
        // The floor and walls are written after the posts and cover the corners. Each post's log
        // survives only from y -3 to 2.
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                if (Math.abs(x) <= 4 && Math.abs(z) <= 4) {
                    set(level, base.offset(x, 3, z), Blocks.MANGROVE_PLANKS);
                }
                if (Math.max(Math.abs(x), Math.abs(z)) == 5) {
                    set(level, base.offset(x, 8, z), Blocks.MANGROVE_SLAB);
                }
            }
        }
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                // Skips the doorway (|x| ≤ 1 on the -z wall). On y 6, (x + z) & 1 evaluates the
                // sum before the mask, so iron bars alternate with packed mud along the walls.
                if (Math.max(Math.abs(x), Math.abs(z)) == 4 && !(z == -4 && Math.abs(x) <= 1)) {
                    for (int y = 4; y <= 7; y++) {
                        set(level, base.offset(x, y, z), y == 6 && (x + z & 1) == 0
                                ? Blocks.IRON_BARS : Blocks.PACKED_MUD);
                    }
                }
            }
        }
        set(level, base.offset(0, 7, 0), Blocks.SOUL_LANTERN);
    }

    /**
     * Builds a gate with two three-wide pillars at |x| = 5 to 7, rooted below y 4. A stepped plank
     * lintel tops it with leaves, and two lanterns hang on its -z face.
     */
    private static void mangroveGate(ServerLevel level, BlockPos base) {
        for (int side : new int[]{-1, 1}) {
            for (int y = 0; y <= 12; y++) {
                for (int w = 0; w <= 2; w++) {
                    set(level, base.offset(side * (5 + w), y, 0), y < 4 ? Blocks.MANGROVE_ROOTS : Blocks.MANGROVE_LOG);
                }
            }
        }
        for (int x = -7; x <= 7; x++) {
            // Lintel height is 12 for |x| ≤ 4, 13 for |x| of 5 or 6, and 14 at |x| = 7, so it
            // rides over the pillar tops.
            int y = 12 + Math.max(0, Math.abs(x) - 3) / 2;
            set(level, base.offset(x, y, 0), Blocks.MANGROVE_PLANKS);
            // The & 2 mask picks columns in pairs. On the positive side x = 0, 1, 4 and 5 get
            // leaves; in two's complement the negative side gets -3, -4 and -7.
            if ((x & 2) == 0) {
                set(level, base.offset(x, y + 1, 0), Blocks.MANGROVE_LEAVES);
            }
        }
        for (int x : new int[]{-4, 4}) {
            set(level, base.offset(x, 9, -1), Blocks.SOUL_LANTERN);
        }
    }

    /**
     * Fills a 21×7×13 box except for its hollow interior and the doorway. This gives solid towers
     * at |x| ≥ 7, front and back faces, and a three-layer roof from y 10.
     */
    private static void mesaGatehouse(ServerLevel level, BlockPos base) {
        for (int x = -10; x <= 10; x++) {
            for (int z = -3; z <= 3; z++) {
                for (int y = 0; y <= 12; y++) {
                    boolean doorway = Math.abs(x) <= 4 && y <= 7 && Math.abs(z) <= 3;
                    boolean shell = Math.abs(x) >= 7 || Math.abs(z) == 3 || y >= 10;
                    // && binds tighter than ||: blackstone on all of y 10 and on y 12 only where x
                    // is even. The doorway cuts nine wide and eight tall through both faces of the
                    // shell.
                    if (!doorway && shell) {
                        set(level, base.offset(x, y, z), y == 10 || y == 12 && (x & 1) == 0
                                ? Blocks.POLISHED_BLACKSTONE_BRICKS : Blocks.RED_SANDSTONE);
                    }
                }
            }
        }
        // Campfires with iron bars above sit on the roof over each tower, one layer above the top.
        for (int x : new int[]{-8, 8}) {
            set(level, base.offset(x, 13, 0), Blocks.CAMPFIRE);
            set(level, base.offset(x, 14, 0), Blocks.IRON_BARS);
        }
    }

    /**
     * Builds two four-wide stone pillars, sixteen layers tall, joined by a four-layer lintel band
     * from y 13 that overwrites the pillar tops. A row of leaves on top is one block wider on each
     * side. The opening is |x| ≤ 4 and 13 blocks tall.
     */
    private static void canopyGatehouse(ServerLevel level, BlockPos base) {
        for (int side : new int[]{-1, 1}) {
            for (int y = 0; y <= 15; y++) {
                for (int x = 5; x <= 8; x++) {
                    set(level, base.offset(side * x, y, 0), (y + x) % 5 == 0
                            ? Blocks.CHISELED_STONE_BRICKS : Blocks.MOSSY_STONE_BRICKS);
                }
            }
        }
        for (int x = -8; x <= 8; x++) {
            for (int y = 13; y <= 16; y++) {
                set(level, base.offset(x, y, 0), (x + y) % 4 == 0
                        ? Blocks.CRACKED_STONE_BRICKS : Blocks.MOSSY_STONE_BRICKS);
            }
        }
        for (int x = -9; x <= 9; x++) {
            set(level, base.offset(x, 17, 0), Blocks.JUNGLE_LEAVES);
        }
        for (int x : new int[]{-5, 5}) {
            set(level, base.offset(x, 11, -1), Blocks.SHROOMLIGHT);
        }
    }

    /**
     * Places a chest and assigns it the theme's loot table. The assignment is skipped if the
     * position does not hold a chest block entity.
     */
    private static void placeLoot(ServerLevel level, BlockPos pos, WildTheme theme, int salt) {
        set(level, pos, Blocks.CHEST);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity instanceof ChestBlockEntity chest) {
            // The seed is a fresh random long. Salt 0 leaves it unchanged, and salt 1 flips bit
            // 48, so the two chests of one build get different seeds.
            chest.setLootTable(lootTable(theme), level.getRandom().nextLong() ^ ((long) salt << 48));
        }
    }

    // Fills replaceable blocks below the placed block, up to eight deep, so floors rest on terrain.
    private static void supported(ServerLevel level, BlockPos pos, Block block) {
        set(level, pos, block);
        // Starts one block below pos, and the cursor is reused as it moves down. A floor over a
        // three-deep air pit fills exactly three blocks and stops at the first block that cannot
        // be replaced.
        BlockPos.MutableBlockPos cursor = pos.mutable().move(0, -1, 0);
        for (int depth = 0; depth < 8 && level.getBlockState(cursor).canBeReplaced(); depth++) {
            set(level, cursor, block);
            cursor.move(0, -1, 0);
        }
    }

    /**
     * Returns the four axis-aligned x/z offsets at the given distance.
     */
    private static int[][] cardinal(int distance) {
        return new int[][]{{distance, 0}, {-distance, 0}, {0, distance}, {0, -distance}};
    }

    /**
     * Returns the four corner x/z offsets at the given distance, one per sign combination.
     */
    private static int[][] diagonal(int distance) {
        return new int[][]{{distance, distance}, {distance, -distance}, {-distance, distance}, {-distance, -distance}};
    }

    /**
     * Every block is written in its default state with the client-only update flag.
     */
    private static void set(ServerLevel level, BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), UPDATE);
    }

    /**
     * Private with no body; all members are static.
     */
    private WardenSanctum() {
    }
}
