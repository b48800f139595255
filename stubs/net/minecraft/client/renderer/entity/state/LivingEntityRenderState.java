// Stand-in for Minecraft's LivingEntityRenderState (not the game's code): adds walk animation and facing to the render state.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float yRot;
    public float xRot;
}
