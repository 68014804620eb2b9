// Stand-in for Forge's ForgeRegistries: the entity type registry, shared with the game's.
package net.minecraftforge.registries;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;

public class ForgeRegistries {
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>(RegistryAccess.BUILTIN.m_175515_(Registries.f_256939_));
}
