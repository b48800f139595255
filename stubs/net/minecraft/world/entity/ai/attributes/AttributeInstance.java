// Stand-in for Minecraft's AttributeInstance (not the game's code): one entity's base value of an attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double baseValue;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
    }

    public double getBaseValue() { return baseValue; }

    public void setBaseValue(double value) { this.baseValue = value; }

    /** No modifiers in the stand-in. */
    public double getValue() { return baseValue; }
}
