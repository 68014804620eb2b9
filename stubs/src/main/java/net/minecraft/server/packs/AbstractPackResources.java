// Stand-in for Minecraft's AbstractPackResources: a named pack.
package net.minecraft.server.packs;

public abstract class AbstractPackResources implements PackResources {
    private final String name;
    private final boolean builtin;
    protected AbstractPackResources(String name, boolean builtin) { this.name = name; this.builtin = builtin; }
    @Override public String packId() { return name; }
    public boolean isBuiltin() { return builtin; }
}
