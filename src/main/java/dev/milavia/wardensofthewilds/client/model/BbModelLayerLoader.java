/*
 * Builds a model layer from a JSON model resource on the classpath. `load` parses the resource and
 * indexes its `groups` and `elements` arrays by uuid. It then walks the top-level `outliner`
 * entries and hands each group to `addGroup`. `addGroup` recurses through child uuids, creating a
 * part per group and passing cube children to `addCube`. Every pose is expressed relative to the
 * parent's origin with Y flipped. Any failure during parsing or building surfaces as one
 * `IllegalStateException` that names the path.
 */
package dev.milavia.wardensofthewilds.client.model;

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

final class BbModelLayerLoader {
    static LayerDefinition load(String path, int textureWidth, int textureHeight) {
        // `Class.getResourceAsStream` resolves a path without a leading slash relative to this
        // class's package, and it returns null rather than throwing when nothing is found.
        try (InputStream input = BbModelLayerLoader.class.getResourceAsStream(path)) {
            if (input == null) {
                throw new IllegalStateException("Missing production model: " + path);
            }

            // A root that is not a JSON object throws here; like every other exception in this
            // block, it is rewrapped by the catch below.
            JsonObject root = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            // Both maps are keyed by uuid, so outliner and children entries can be resolved to
            // their objects in constant time.
            Map<String, JsonObject> groups = index(root.getAsJsonArray("groups"));
            Map<String, JsonObject> elements = index(root.getAsJsonArray("elements"));
            MeshDefinition mesh = new MeshDefinition();
            PartDefinition rootPart = mesh.m_171576_();

            // Outliner entries must be plain uuid strings. Top-level entries that are not groups,
            // such as loose cubes, are skipped. The first group is named rig, later ones rig_1, rig_2
            // and on.
            int topLevel = 0;
            for (JsonElement value : root.getAsJsonArray("outliner")) {
                JsonObject group = groups.get(value.getAsString());
                if (group != null) {
                    addGroup(rootPart, topLevel == 0 ? "rig" : "rig_" + topLevel, group, null, groups, elements);
                    topLevel++;
                }
            }
            return LayerDefinition.m_171565_(mesh, textureWidth, textureHeight);
        } catch (Exception error) {
            throw new IllegalStateException("Could not load production model " + path, error);
        }
    }

    /**
     * Each entry must be an object with a string `uuid`, otherwise this throws. With duplicate
     * uuids, the later entry replaces the earlier one.
     */
    private static Map<String, JsonObject> index(JsonArray array) {
        Map<String, JsonObject> result = new HashMap<>();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            result.put(object.get("uuid").getAsString(), object);
        }
        return result;
    }

    /**
     * A null `parentOrigin` marks a top-level group. For example, a top-level origin of (0, 10, 2)
     * gives pose (0, 14, 2). A child at (1, 12, 2) under that parent gives (1, -2, 0), because Y
     * is negated.
     */
    private static void addGroup(PartDefinition parent, String name, JsonObject group, float[] parentOrigin,
                                 Map<String, JsonObject> groups, Map<String, JsonObject> elements) {
        float[] origin = vector(group.getAsJsonArray("origin"));
        // Top-level groups are placed relative to the model base at y = 24 with the Y axis flipped;
        // nested groups are offset from their parent's origin.
        PartPose pose = parentOrigin == null
                ? PartPose.m_171419_(origin[0], 24.0F - origin[1], origin[2])
                : PartPose.m_171419_(origin[0] - parentOrigin[0], parentOrigin[1] - origin[1], origin[2] - parentOrigin[2]);
        // Nested group names come straight from the JSON, so they pass through `safe` to fit
        // part-name rules. The top-level names built in `load` are already valid and stay
        // unchanged.
        PartDefinition part = parent.m_171599_(safe(name), CubeListBuilder.m_171558_(), pose);

        // Counts only the cubes in this group. The counter prefixes each cube's part name, so two
        // cubes with the same name in one group still get distinct names.
        int cubeIndex = 0;
        // Children are plain uuid strings. A uuid that matches neither a group nor an element is
        // skipped silently.
        for (JsonElement child : group.getAsJsonArray("children")) {
            String uuid = child.getAsString();
            JsonObject childGroup = groups.get(uuid);
            if (childGroup != null) {
                addGroup(part, childGroup.get("name").getAsString(), childGroup, origin, groups, elements);
            } else {
                JsonObject element = elements.get(uuid);
                if (element != null) {
                    addCube(part, element, origin, cubeIndex++);
                }
            }
        }
    }

    /**
     * The box is placed relative to the cube's own origin, using the top face for Y because Y is
     * flipped. For example, from (-2, 0, -2) to (2, 4, 2) with origin (0, 0, 0) gives offset (-2,
     * -4, -2) and size (4, 4, 4). The part pose then moves that origin relative to the group and
     * applies the rotation converted to radians.
     */
    private static void addCube(PartDefinition parent, JsonObject cube, float[] groupOrigin, int index) {
        float[] from = vector(cube.getAsJsonArray("from"));
        float[] to = vector(cube.getAsJsonArray("to"));
        float[] origin = vector(cube.getAsJsonArray("origin"));
        // `rotation` is required here; a cube without it fails the whole load through the catch in
        // `load`.
        float[] rotation = vector(cube.getAsJsonArray("rotation"));
        // Only the first two north-face uv values are used; in the box layout the north face lies
        // one depth right of and below the texture offset. Other faces are ignored.
        JsonArray uv = cube.getAsJsonObject("faces").getAsJsonObject("north").getAsJsonArray("uv");
        float depth = to[2] - from[2];
        // Example: north uv (10, 4) with depth 4 gives texture offset (6, 0). `inflate` defaults
        // to 0 when absent.
        CubeListBuilder geometry = CubeListBuilder.m_171558_()
                .m_171514_(clamp(uv.get(0).getAsFloat() - depth), clamp(uv.get(1).getAsFloat() - depth))
                .m_171488_(
                        from[0] - origin[0],
                        origin[1] - to[1],
                        from[2] - origin[2],
                        to[0] - from[0],
                        to[1] - from[1],
                        to[2] - from[2],
                        new CubeDeformation(cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0.0F)
                );

        // The name is prefixed with this group's cube counter. For example, the third cube named
        // "Left Arm" becomes `cube_2_left_arm`.
        parent.m_171599_(
                "cube_" + index + "_" + safe(cube.get("name").getAsString()),
                geometry,
                PartPose.m_171423_(
                        origin[0] - groupOrigin[0],
                        groupOrigin[1] - origin[1],
                        origin[2] - groupOrigin[2],
                        rad(rotation[0]),
                        rad(rotation[1]),
                        rad(rotation[2])
                )
        );
    }

    /**
     * Reads the first three numbers; an array shorter than three throws, and any extra entries are
     * ignored.
     */
    private static float[] vector(JsonArray array) {
        return new float[]{array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat()};
    }

    /**
     * Rounds and then limits the result to 0..511. For example, -2.4 becomes 0, 6.6 becomes 7, and
     * 600 becomes 511.
     */
    private static int clamp(float value) {
        return Math.max(0, Math.min(511, Math.round(value)));
    }

    /**
     * Multiplies by roughly π/180, so 90 degrees becomes about 1.5708.
     */
    private static float rad(float degrees) {
        return degrees * 0.017453292F;
    }

    /**
     * Lowercases the value and collapses each run of other characters to one underscore. For
     * example, "Left Arm" becomes "left_arm" and "Wing--Tip" becomes "wing_tip".
     */
    private static String safe(String value) {
        return value.toLowerCase().replaceAll("[^a-z0-9_]+", "_");
    }

    private BbModelLayerLoader() {
    }
}
