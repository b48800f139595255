// Stand-in for Minecraft's BlockPos (not the game's code): a block position, mutable variant and [x,y,z] codec.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final Codec<BlockPos> CODEC = new Codec<>() {
        @Override
        public BlockPos decode(JsonElement json) {
            JsonArray a = json.getAsJsonArray();
            return new BlockPos(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt());
        }

        @Override
        public JsonElement encode(BlockPos pos) {
            JsonArray a = new JsonArray();
            a.add(pos.getX());
            a.add(pos.getY());
            a.add(pos.getZ());
            return a;
        }
    };

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos immutable() { return this; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

    public BlockPos above() { return above(1); }

    public BlockPos above(int n) { return offset(0, n, 0); }

    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos.MutableBlockPos mutable() { return new MutableBlockPos(x, y, z); }

    /** The level's block map key. */
    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    /**
     * Returns a list of new positions with x changing fastest, then z, then y; the game instead
     * walks the box lazily with x, then y, then z, handing out one reused mutable position.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        List<BlockPos> all = new ArrayList<>();
        for (int y = Math.min(from.y, to.y); y <= Math.max(from.y, to.y); y++) {
            for (int z = Math.min(from.z, to.z); z <= Math.max(from.z, to.z); z++) {
                for (int x = Math.min(from.x, to.x); x <= Math.max(from.x, to.x); x++) all.add(new BlockPos(x, y, z));
            }
        }
        return all;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public BlockPos.MutableBlockPos move(int dx, int dy, int dz) {
            x += dx;
            y += dy;
            z += dz;
            return this;
        }

        @Override
        public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
