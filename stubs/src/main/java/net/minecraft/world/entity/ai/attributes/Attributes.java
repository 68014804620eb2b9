// Stand-in for Minecraft's Attributes: the attributes the project reads.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /** Maximum health. */
    public static final Attribute f_22276_ = new Attribute(20.0);
    /** Movement speed. */
    public static final Attribute f_22279_ = new Attribute(0.1);

    private Attributes() {}
}
