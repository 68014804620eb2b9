// Part of the stand-in game: finds the mods on the class path as Forge does (META-INF/mods.toml
// names each mod id; the class annotated @Mod with that id is the mod) and constructs them.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

final class ModLoader {
    /**
     * This pattern matches only modId lines, whereas Forge parses mods.toml with a full TOML
     * reader.
     */
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);

    private ModLoader() {}

    static List<Object> constructMods() throws Exception {
        List<Object> mods = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            String text;
            try (InputStream in = toml.openStream()) {
                text = new String(in.readAllBytes());
            }
            Matcher m = MOD_ID.matcher(text);
            while (m.find()) ModList.get().add(m.group(1));
            String root = toml.toString().substring(0, toml.toString().length() - "META-INF/mods.toml".length());
            for (String className : modClasses(root)) {
                Class<?> cls = Class.forName(className, true, loader);
                if (ModList.get().isLoaded(cls.getAnnotation(Mod.class).value())) {
                    mods.add(cls.getDeclaredConstructor().newInstance());
                }
            }
        }
        return mods;
    }

    /** The classes under the root that carry @Mod, read without loading them. */
    private static List<String> modClasses(String root) throws IOException {
        List<String> found = new ArrayList<>();
        Path base;
        FileSystem jar = null;
        if (root.startsWith("jar:")) {
            jar = FileSystems.newFileSystem(java.net.URI.create(root.substring(0, root.indexOf("!/"))), java.util.Map.of());
            base = jar.getPath("/");
        } else {
            base = Path.of(java.net.URI.create(root));
        }
        try (var files = Files.walk(base)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                boolean[] isMod = {false};
                new ClassReader(Files.readAllBytes(p)).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (descriptor.equals("Lnet/minecraftforge/fml/common/Mod;")) isMod[0] = true;
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
                if (isMod[0]) found.add(base.relativize(p).toString().replace('/', '.').replace(".class", ""));
            }
        } finally {
            if (jar != null) jar.close();
        }
        return found;
    }
}
