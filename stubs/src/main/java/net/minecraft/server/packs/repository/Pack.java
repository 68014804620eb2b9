// Stand-in for Minecraft's Pack: a pack offered by a source, opened on demand.
package net.minecraft.server.packs.repository;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class Pack {
    public enum Position { TOP, BOTTOM }

    @FunctionalInterface
    public interface ResourcesSupplier {
        PackResources open(String id);
    }

    private final String id;
    private final Component title;
    private final ResourcesSupplier resources;
    private final PackType type;

    private Pack(String id, Component title, ResourcesSupplier resources, PackType type) {
        this.id = id; this.title = title; this.resources = resources; this.type = type;
    }

    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position, PackSource source) {
        // No metadata is read and required, position and source are ignored, whereas Minecraft
        // returns null for a pack without valid metadata.
        return new Pack(id, title, resources, type);
    }

    public String getId() { return id; }
    public PackType getType() { return type; }
    public PackResources open() { return resources.open(id); }
}
