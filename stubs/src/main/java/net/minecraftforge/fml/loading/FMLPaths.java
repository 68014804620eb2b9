// Stand-in for Forge's FMLPaths: the game and config folders (under the "game.dir" property, default "run").
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");
    private final String sub;
    FMLPaths(String sub) { this.sub = sub; }
    public Path get() { return Paths.get(System.getProperty("game.dir", "run")).resolve(sub).toAbsolutePath(); }
}
