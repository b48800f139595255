/*
 * Builds one warden entity model per WildTheme from a Blockbench file and animates it as a whole.
 * A static map gives each theme a layer location, and createLayer chooses which model file to bake
 * for that theme. The constructor needs the baked root to hold a rig child. Each frame, setupAnim
 * resets every part under rig to its baked pose, then pitches rig with the walk cycle, bobs it and
 * sways its yaw with age.
 */
package dev.milavia.wardensofthewilds.client.model;

import dev.milavia.wardensofthewilds.client.renderer.WildWardenRenderState;
import dev.milavia.wardensofthewilds.compat.BbModelLayerLoader;
import dev.milavia.wardensofthewilds.entity.WildTheme;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public final class ProductionWildWardenModel extends EntityModel<WildWardenRenderState> {
    /**
     * Filled once in the static block with an entry for every theme, so layer never returns null
     * for a WildTheme; a theme whose id() is x maps to wardensofthewilds:warden_x_v2 with layer
     * name main.
     */
    private static final Map<WildTheme, ModelLayerLocation> LAYERS = new EnumMap<>(WildTheme.class);

    static {
        for (WildTheme theme : WildTheme.values()) {
            LAYERS.put(theme, new ModelLayerLocation(Identifier.fromNamespaceAndPath("wardensofthewilds", "warden_" + theme.id() + "_v2"), "main"));
        }
    }

    private final ModelPart rig;
    private final WildTheme theme;

    public ProductionWildWardenModel(ModelPart root, WildTheme theme) {
        super(root);
        // The loader names the first top-level Blockbench group rig, so the baked root must hold
        // that child or getChild fails.
        this.rig = root.getChild("rig");
        this.theme = theme;
    }

    public static ModelLayerLocation layer(WildTheme theme) { return LAYERS.get(theme); }

    public static LayerDefinition createLayer(WildTheme theme) {
        // The switch expression has no default, so it must name every WildTheme constant; adding a
        // theme without a file here stops compilation.
        String model = switch (theme) {
            case GROVE -> "grove_warden-v2.bbmodel";
            case DUNES -> "sunscourge-v2.bbmodel";
            case RIME -> "frosthorn-v2.bbmodel";
            case MIRE -> "rotbloom-v2.bbmodel";
            case CANYON -> "redmesa-v2.bbmodel";
            case CANOPY -> "vineclaw-v2.bbmodel";
        };
        // The 512 by 512 texture size must agree with the loader's UV clamp, which caps offsets at
        // 511.
        return BbModelLayerLoader.load(ProductionWildWardenModel.class, "/assets/wardensofthewilds/models/entity/" + model, 512, 512);
    }

    @Override public void setupAnim(WildWardenRenderState state) {
        super.setupAnim(state);
        // Restoring the baked pose first keeps the += on rig.y from piling up across frames.
        rig.getAllParts().forEach(ModelPart::resetPose);
        // CANYON uses a slower walk phase.
        float speed = theme == WildTheme.CANYON ? 0.22F : 0.34F;
        // At walkAnimationSpeed 1 and a phase where cos is 1, the pitch is 0.045 radians; it is
        // zero when standing still.
        rig.xRot = Mth.cos(state.walkAnimationPos * speed) * state.walkAnimationSpeed * 0.045F;
        // The bob repeats about every 97 ticks (2π / 0.065); MIRE rises and falls 0.35 units,
        // other themes 0.12.
        rig.y += Mth.sin(state.ageInTicks * 0.065F) * (theme == WildTheme.MIRE ? 0.35F : 0.12F);
        // A slow yaw sway of at most 0.025 radians, repeating about every 251 ticks.
        rig.yRot = Mth.sin(state.ageInTicks * 0.025F) * 0.025F;
    }
}
