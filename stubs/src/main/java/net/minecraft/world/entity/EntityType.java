// Stand-in for Minecraft's EntityType: makes entities of one kind.
package net.minecraft.world.entity;

import java.util.function.BiFunction;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final BiFunction<EntityType<T>, Level, T> factory;
    final float width, height, eyeHeight;

    public EntityType(BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.factory = factory; this.width = width; this.height = height; this.eyeHeight = height * 0.85f;
    }


    public static class Builder<T extends Entity> {
        private final BiFunction<EntityType<T>, Level, T> factory;
        private float width = 0.6f, height = 1.8f;
        private Builder(BiFunction<EntityType<T>, Level, T> factory) { this.factory = factory; }
        /**
         * The category is dropped here, whereas Minecraft's entity types keep it.
         */
        public static <T extends Entity> Builder<T> of(BiFunction<EntityType<T>, Level, T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        /**
         * The name is ignored here, whereas Minecraft uses it to look up the data-fixer type.
         */
        public EntityType<T> build(String name) { return new EntityType<>(factory, width, height); }
    }
    public T create(Level level) { return factory.apply(this, level); }

    @Override public String toString() {
        var id = net.minecraft.core.RegistryAccess.BUILTIN.m_175515_(net.minecraft.core.registries.Registries.f_256939_).getKey(this);
        return id == null ? "entity" : id.toString();
    }
}
