// Stand-in for Minecraft's EntityDataSerializers: the serializers the project uses.
package net.minecraft.network.syncher;

import net.minecraft.nbt.CompoundTag;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<CompoundTag> f_135042_ = CompoundTag::copy;
    private EntityDataSerializers() {}
}
