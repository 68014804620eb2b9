// Stand-in for Minecraft's AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    public enum Operation { ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL }
    private final UUID id;
    /**
     * Kept with no getter, unlike Minecraft's, which returns it from getName.
     */
    private final String name;
    private final double amount;
    private final Operation operation;
    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this.id = id; this.name = name; this.amount = amount; this.operation = operation;
    }
    public UUID getId() { return id; }
    public double getAmount() { return amount; }
    public Operation getOperation() { return operation; }
}
