/*
 * Reports whether one mod, identified by a string decrypted at class load, is present in the Forge
 * mod list; a singleton instance exists but is not needed.
 */
package group.taczexpands.dist;

import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;

public final class ModDetector {
    private static String[] strings;
    @NotNull
    public static final ModDetector INSTANCE;

    public static boolean isModLoaded() {
        // Both constant expressions trace to fixed values (true when loaded, false otherwise), so
        // this simply returns the ModList result.
        return ModList.get().isLoaded(strings[0]) ? (((0 & 0x5f858314 & 0x77d93f0c | 0x6e42f5a6) << 2 >> 1) ^ 0xdc85eb4d) != 0 : (1615980550 >> 3 >> 2 << 3 ^ 0x18147a00) != 0;
    }

    private ModDetector() {
    }

    static {
        // Must precede any use of strings, or strings[0] is null.
        initStrings();
        INSTANCE = new ModDetector();
    }
    // Encrypted string constants, decrypted once at class load
    private static void initStrings() {
        strings = new String[]{
                StringDecryptor.decrypt("", new long[]{7049201646730300858L, 2323508958034065837L})
        };
    }
}
