/*
 * Carries the entity's theme into rendering; it stays GROVE until extractRenderState copies the
 * real one.
 */
package dev.milavia.wardensofthewilds.client.renderer;

import dev.milavia.wardensofthewilds.entity.WildTheme;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class WildWardenRenderState extends LivingEntityRenderState {
    public WildTheme theme = WildTheme.GROVE;
}
