/*
 * Tests the client side of the wardens. It checks that every theme has a registered model layer
 * and a WildWardenRenderer, that both a client tick's render pass and a render with walking state
 * move the rig, and that each render draws the theme's cutout texture and then its emissive eyes
 * layer at the theme's scale. It also checks that BbModelLayerLoader builds nested parts from a
 * bbmodel resource and names the path when loading fails. Renders go to a buffer source returning
 * a no-op vertex consumer, so only the requested render types and the pose stack are observed.
 */
package dev.milavia.wardensofthewilds;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.milavia.wardensofthewilds.client.model.ProductionWildWardenModel;
import dev.milavia.wardensofthewilds.client.renderer.WildWardenRenderState;
import dev.milavia.wardensofthewilds.client.renderer.WildWardenRenderer;
import dev.milavia.wardensofthewilds.compat.BbModelLayerLoader;
import dev.milavia.wardensofthewilds.entity.WildTheme;
import dev.milavia.wardensofthewilds.entity.WildWardenEntity;
import dev.milavia.wardensofthewilds.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraftforge.client.event.EntityRenderersEvent;

import org.junit.jupiter.api.Test;

class WardenClientTest {
    private static WildWardenRenderer renderer(WildTheme theme) {
        // assertInstanceOf both checks the renderer's class and returns it already cast.
        return assertInstanceOf(WildWardenRenderer.class, TestGame.client().getEntityRenderer(ModEntities.typeFor(theme).get()));
    }

    private static WildWardenEntity warden(WildTheme theme) {
        return ModEntities.typeFor(theme).get().create(TestGame.level(), EntitySpawnReason.COMMAND);
    }

    /**
     * Compares position then rotation of the part's initial pose, each within 1e-5.
     */
    private static void assertPose(ModelPart part, float... expected) {
        PartPose pose = part.getInitialPose();
        assertArrayEquals(expected, new float[] {pose.x(), pose.y(), pose.z(), pose.xRot(), pose.yRot(), pose.zRot()}, 1e-5F);
    }

    @Test
    void eachThemeGetsItsLayerAndRendererAndTheRenderPassAnimatesTheRig() {
        TestGame.reset();
        for (WildTheme theme : WildTheme.values()) {
            assertTrue(EntityRenderersEvent.layerDefinitions().containsKey(ProductionWildWardenModel.layer(theme)), theme.id());
            renderer(theme); // the client built a WildWardenRenderer for the theme's entity type
        }
        WildWardenRenderer renderer = renderer(WildTheme.MIRE);
        WildWardenEntity warden = warden(WildTheme.MIRE);
        // Placed at the centre of a block far from the other tests' sites.
        warden.snapTo(9000.5, 64, 0.5, 0F, 0F);
        TestGame.level().addFreshEntity(warden);
        // One client tick includes a render pass, which is what moves the rig away from its
        // initial height.
        TestGame.client().tick();
        ModelPart rig = renderer.getModel().root().getChild("rig");
        assertNotEquals(rig.getInitialPose().y(), rig.y, "the client tick's render pass bobs the rig");

        // Fixing the walk position at 0 and the speed at 1 makes the sway deterministic, giving an
        // xRot of exactly 0.045.
        WildWardenRenderState state = renderer.renderStateOf(warden, 0F);
        state.walkAnimationPos = 0F;
        state.walkAnimationSpeed = 1F;
        renderer.render(state, new PoseStack(), type -> VertexConsumer.NO_OP, 0);
        assertEquals(0.045F, rig.xRot, 1e-6, "walking sways the rig");
        // Discarded so later tests in the shared level do not meet it.
        warden.discard();
    }

    @Test
    void renderingCopiesTheThemeAndDrawsItsTextureAndGlowAtItsScale() {
        // Rime draws at 1.15, Canyon at 1.25 and Canopy at 0.92; the other themes draw at 1.
        Map<WildTheme, Float> scales = Map.of(WildTheme.GROVE, 1F, WildTheme.DUNES, 1F, WildTheme.RIME, 1.15F,
                WildTheme.MIRE, 1F, WildTheme.CANYON, 1.25F, WildTheme.CANOPY, 0.92F);
        for (WildTheme theme : WildTheme.values()) {
            WildWardenRenderer renderer = renderer(theme);
            WildWardenRenderState state = renderer.renderStateOf(warden(theme), 0F);
            assertEquals(theme, state.theme);
            List<RenderType> drawn = new ArrayList<>();
            PoseStack pose = new PoseStack();
            // Records every render type requested, in order, so the list shows the texture pass
            // followed by the emissive pass.
            renderer.render(state, pose, type -> {
                drawn.add(type);
                return VertexConsumer.NO_OP;
            }, 0);
            String path = "textures/entity/warden/" + theme.id();
            assertEquals(List.of(RenderType.entityCutoutNoCull(Identifier.fromNamespaceAndPath("wardensofthewilds", path + ".png")),
                    RenderType.eyes(Identifier.fromNamespaceAndPath("wardensofthewilds", path + "_emissive.png"))), drawn);
            float scale = scales.get(theme);
            // The scale found on the pose stack after the render is checked on all three axes.
            assertArrayEquals(new float[] {scale, scale, scale}, pose.currentScale(), theme.id());
        }
    }

    @Test
    void loaderNestsGroupsNamesCubesByIndexAndClampsUvs() {
        // With 512 passed as both bounds, the second horn tip's u is clamped to 511.
        ModelPart root = BbModelLayerLoader.load(getClass(), "/bbmodel/nested.bbmodel", 512, 512).bakeRoot();
        ModelPart rig = root.getChild("rig");
        assertPose(rig, 1, 14, -2, 0, 0, 0); // top-level group: Y flipped from 24
        assertPose(root.getChild("rig_1"), 0, 20, 8, 0, 0, 0); // a second top-level group keeps its parts
        assertPose(rig.getChild("left_arm"), 2, -6, 7, 0, 0, 0); // nested group: offset from its parent

        // Two cubes of one name keep apart by their index among the group's cubes.
        ModelPart first = rig.getChild("cube_0_horn_tip");
        // Rotations are in radians: a quarter turn about x and an eighth of a turn back about z.
        assertPose(first, 1, -4, 6, (float) Math.PI / 2, 0, (float) -Math.PI / 4);
        // The box's texture offset lies one depth left of and above its north face's uv.
        assertEquals(List.of(new ModelPart.Cube(9, 0, -1, -2, -2, 2, 4, 4, 0.5F)), first.cubes());
        ModelPart.Cube second = rig.getChild("cube_1_horn_tip").cubes().get(0);
        assertEquals(511, second.u());
        assertEquals(6, second.v());

        // A resource that does not exist and a file that is not a bbmodel both raise
        // IllegalStateException, with the resource path in the message.
        IllegalStateException missing = assertThrows(IllegalStateException.class,
                () -> BbModelLayerLoader.load(getClass(), "/bbmodel/missing.bbmodel", 512, 512));
        assertTrue(missing.getMessage().contains("/bbmodel/missing.bbmodel"), missing.getMessage());
        IllegalStateException bad = assertThrows(IllegalStateException.class,
                () -> BbModelLayerLoader.load(getClass(), "/META-INF/mods.toml", 512, 512));
        assertTrue(bad.getMessage().contains("/META-INF/mods.toml"), bad.getMessage());
    }
}
