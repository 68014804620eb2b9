// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by accessor.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {}

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Ids start at 1 for each class and ignore superclasses, whereas Minecraft starts at 0 and
        // continues from the parent class's ids.
        return new EntityDataAccessor<>(NEXT_ID.merge(owner, 1, Integer::sum), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) { values.put(accessor.id(), value); }
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> accessor) { return (T) values.get(accessor.id()); }
    public <T> void m_276349_(EntityDataAccessor<T> accessor, T value, boolean force) { values.put(accessor.id(), accessor.serializer().copy(value)); }
}
