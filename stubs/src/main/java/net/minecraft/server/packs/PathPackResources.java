// Stand-in for Minecraft's PathPackResources: a pack that is a folder on disk.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources extends AbstractPackResources {
    private final Path root;
    public PathPackResources(String name, Path root, boolean builtin) { super(name, builtin); this.root = root; }

    private static IoSupplier<InputStream> open(Path p) { return Files.isRegularFile(p) ? () -> Files.newInputStream(p) : null; }

    @Override public IoSupplier<InputStream> m_8017_(String... path) { return open(root.resolve(String.join("/", path))); }
    @Override public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        return open(root.resolve(type.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_()));
    }
    @Override public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        Path base = root.resolve(type.m_10305_()).resolve(namespace);
        Path dir = base.resolve(path);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            files.filter(Files::isRegularFile).forEach(f ->
                output.accept(new ResourceLocation(namespace, base.relativize(f).toString().replace('\\', '/')), open(f)));
        } catch (IOException e) {
            // A failed walk throws here, whereas Minecraft's pack logs the error and carries on.
            throw new IllegalStateException(e);
        }
    }
    @Override public Set<String> m_5698_(PackType type) {
        Set<String> names = new TreeSet<>();
        try (Stream<Path> dirs = Files.list(root.resolve(type.m_10305_()))) {
            // Any folder name is kept, whereas Minecraft skips folders whose names are not valid
            // namespaces.
            dirs.filter(Files::isDirectory).forEach(d -> names.add(d.getFileName().toString()));
        } catch (IOException e) {
            return names;
        }
        return names;
    }
    @Override public void close() {}
}
