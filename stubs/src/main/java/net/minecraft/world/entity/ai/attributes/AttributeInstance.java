// Stand-in for Minecraft's AttributeInstance: a base value with modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    public AttributeInstance(Attribute attribute) { this.baseValue = attribute.getDefaultValue(); }
    public void m_22100_(double base) { this.baseValue = base; }
    public double getBaseValue() { return baseValue; }
    /**
     * A modifier with the same id is replaced here, whereas Minecraft throws instead.
     */
    public void m_22118_(AttributeModifier modifier) { modifiers.put(modifier.getId(), modifier); }
    public void m_22120_(UUID id) { modifiers.remove(id); }
    /**
     * The result is never clamped to the attribute's range, unlike Minecraft.
     */
    public double getValue() {
        double v = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.ADDITION) v += m.getAmount();
        double r = v;
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_BASE) r += v * m.getAmount();
        for (AttributeModifier m : modifiers.values()) if (m.getOperation() == AttributeModifier.Operation.MULTIPLY_TOTAL) r *= 1 + m.getAmount();
        return r;
    }
}
