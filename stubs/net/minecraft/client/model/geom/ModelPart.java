// Stand-in for Minecraft's ModelPart (not the game's code): a baked model tree with cubes, a mutable pose and its initial pose.
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float y, xRot, yRot;
    private final PartPose initialPose;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = List.copyOf(cubes);
        this.children = Collections.unmodifiableMap(children);
        this.initialPose = pose;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    // This part first, then every descendant depth first.
    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>();
        parts.add(this);
        children.values().forEach(child -> parts.addAll(child.getAllParts()));
        return parts;
    }

    public void resetPose() {
        y = initialPose.y();
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
    }

    public PartPose getInitialPose() {
        return initialPose;
    }

    public List<Cube> cubes() {
        return cubes;
    }

    // One box: texture offset, corner, size and growth.
    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow) {}
}
