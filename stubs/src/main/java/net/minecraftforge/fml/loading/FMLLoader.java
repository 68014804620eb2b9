// Stand-in for Forge's FMLLoader: the physical side the game runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLLoader {
    private static Dist dist = Dist.CLIENT;
    public static Dist getDist() { return dist; }
    public static void setDist(Dist side) { dist = side; }
}
