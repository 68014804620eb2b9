// Stand-in for Minecraft's MobEffect: one kind of status effect.
package net.minecraft.world.effect;

public class MobEffect {
    @Override public String toString() {
        var id = net.minecraft.core.RegistryAccess.BUILTIN.m_175515_(net.minecraft.core.registries.Registries.f_256929_).getKey(this);
        return id == null ? "MobEffect" : id.toString();
    }
}
