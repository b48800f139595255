/*
 * Reads a Blockbench .bbmodel JSON resource with Gson and turns its group tree into a Minecraft
 * MeshDefinition. load indexes groups and elements by uuid, then walks the outliner's top-level
 * ids. addGroup places each group relative to its parent's origin and recurses into child groups,
 * while cube children go to addCube. Each cube becomes its own part so its rotation pivots on its
 * origin. Any parse or lookup failure leaves load as an IllegalStateException that wraps the
 * cause.
 */
package dev.milavia.wardensofthewilds.compat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Builds a layer definition from a Blockbench model resource, copying group origins
 * and cube UVs and rotations.
 */
public final class BbModelLayerLoader {
    public static LayerDefinition load(Class<?> anchor, String resource, int width, int height) {
        try (InputStream stream = anchor.getResourceAsStream(resource)) {
            // This is thrown inside the try, so the catch below wraps it in a second
            // IllegalStateException.
            if (stream == null) throw new IllegalStateException("Missing production model: " + resource);
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, JsonObject> groups = index(root.getAsJsonArray("groups"));
            Map<String, JsonObject> cubes = index(root.getAsJsonArray("elements"));
            MeshDefinition mesh = new MeshDefinition();
            // Outliner entries are read as group uuids, and ids not found among the groups are
            // skipped. The first group is added under the name rig, later ones as rig_1, rig_2 and on.
            int topLevel = 0;
            for (JsonElement child : root.getAsJsonArray("outliner")) {
                JsonObject group = groups.get(child.getAsString());
                if (group != null) {
                    addGroup(mesh.getRoot(), topLevel == 0 ? "rig" : "rig_" + topLevel, group, null, groups, cubes);
                    topLevel++;
                }
            }
            return LayerDefinition.create(mesh, width, height);
        } catch (Exception exception) {
            throw new IllegalStateException("Could not load production model " + resource, exception);
        }
    }

    /**
     * Each entry must be an object with a uuid, or the exception reaches load's catch; when uuids
     * repeat, the later entry replaces the earlier one.
     */
    private static Map<String, JsonObject> index(JsonArray values) {
        Map<String, JsonObject> result = new HashMap<>();
        for (JsonElement value : values) {
            JsonObject object = value.getAsJsonObject();
            result.put(object.get("uuid").getAsString(), object);
        }
        return result;
    }

    private static void addGroup(PartDefinition parent, String name, JsonObject group, float[] parentOrigin,
                                 Map<String, JsonObject> groups, Map<String, JsonObject> cubes) {
        float[] origin = vector(group.getAsJsonArray("origin"));
        // Blockbench y points up, but model y points down. A top-level group at origin (0, 10, 0)
        // gets offset (0, 14, 0); a child at (2, 6, 0) under it gets (2, 4, 0).
        float x = parentOrigin == null ? origin[0] : origin[0] - parentOrigin[0];
        float y = parentOrigin == null ? 24.0F - origin[1] : parentOrigin[1] - origin[1];
        float z = parentOrigin == null ? origin[2] : origin[2] - parentOrigin[2];
        // Because addOrReplaceChild is used, two sibling groups whose names sanitize to the same
        // string leave only the later one.
        PartDefinition part = parent.addOrReplaceChild(safe(name), CubeListBuilder.create(), PartPose.offset(x, y, z));
        // This counts only this group's cubes and is part of each cube part's name, so cubes that
        // share a name don't replace each other.
        int cubeIndex = 0;
        for (JsonElement value : group.getAsJsonArray("children")) {
            String childId = value.getAsString();
            JsonObject childGroup = groups.get(childId);
            if (childGroup != null) {
                // The raw Blockbench origin is passed down because the child's offset is a plain
                // difference taken in Blockbench space.
                addGroup(part, childGroup.get("name").getAsString(), childGroup, origin, groups, cubes);
                continue;
            }
            JsonObject cube = cubes.get(childId);
            // Ids found in neither map are skipped.
            if (cube != null) addCube(part, cube, origin, cubeIndex++);
        }
    }

    private static void addCube(PartDefinition parent, JsonObject cube, float[] groupOrigin, int index) {
        float[] from = vector(cube.getAsJsonArray("from"));
        float[] to = vector(cube.getAsJsonArray("to"));
        float[] origin = vector(cube.getAsJsonArray("origin"));
        float[] rotation = vector(cube.getAsJsonArray("rotation"));
        // Only the north face's UV is read; in the box layout it lies one depth right of and below
        // the box's texture offset.
        JsonArray uv = cube.getAsJsonObject("faces").getAsJsonObject("north").getAsJsonArray("uv");
        // Example: a north UV starting at (20, 30) on a cube 4 deep gives texOffs(16, 26).
        float depth = to[2] - from[2];
        CubeListBuilder builder = CubeListBuilder.create().texOffs(clamp(uv.get(0).getAsFloat() - depth), clamp(uv.get(1).getAsFloat() - depth))
                .addBox(from[0] - origin[0], origin[1] - to[1], from[2] - origin[2], to[0] - from[0], to[1] - from[1], to[2] - from[2],
                        new CubeDeformation(cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0.0F));
        parent.addOrReplaceChild("cube_" + index + "_" + safe(cube.get("name").getAsString()), builder,
                PartPose.offsetAndRotation(origin[0] - groupOrigin[0], groupOrigin[1] - origin[1], origin[2] - groupOrigin[2],
                        radians(rotation[0]), radians(rotation[1]), radians(rotation[2])));
    }

    private static float[] vector(JsonArray value) {
        // from, to, origin and rotation must each be arrays of at least three numbers; otherwise
        // the exception ends up in load's catch.
        return new float[]{value.get(0).getAsFloat(), value.get(1).getAsFloat(), value.get(2).getAsFloat()};
    }

    /**
     * Rounds to the nearest integer and keeps it within 0 to 511 for the 512-wide texture; -3.6
     * becomes 0.
     */
    private static int clamp(float value) { return Math.max(0, Math.min(511, Math.round(value))); }
    private static float radians(float degrees) { return degrees * 0.017453292F; }
    /**
     * Lowercases the name and turns each run of other characters into one underscore, so "Left
     * Arm!" becomes "left_arm_".
     */
    private static String safe(String value) { return value.toLowerCase().replaceAll("[^a-z0-9_]+", "_"); }
    private BbModelLayerLoader() {}
}
