// Stand-in for Forge's IEntityAdditionalSpawnData.
package net.minecraftforge.entity;

public interface IEntityAdditionalSpawnData {
}
