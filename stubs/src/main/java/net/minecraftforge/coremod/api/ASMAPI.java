// Stand-in for Forge's coremod ASMAPI: in the stand-in world names are not remapped, so a name maps to itself.
package net.minecraftforge.coremod.api;

public final class ASMAPI {
    private ASMAPI() {
    }

    public static String mapMethod(String name) {
        return name;
    }
}
