package group.taczexpands.dist

import com.tacz.guns.resource.CommonAssetsManager
import com.tacz.guns.resource.pojo.data.gun.GunData
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack

object AmmoIdResolver {
    /** The switched-to ammo stored on the stack, or the gun's own ammo when none is stored. */
    fun resolve(gunData: GunData, stack: ItemStack): ResourceLocation =
        UnderBarrelNbt.readExtraAmmo(stack) ?: gunData.getAmmoId()

    fun getCurrentAmmoId(gunData: GunData, stack: ItemStack): ResourceLocation = resolve(gunData, stack)

    fun isAmmoSupported(gunData: GunData, ammoId: ResourceLocation): Boolean = ammoId in getSupportedAmmoIds(gunData)

    /** The gun's own ammo, then each of its `ammo_types`. */
    fun getSupportedAmmoIds(gunData: GunData): List<ResourceLocation> =
        listOf(gunData.getAmmoId()) + readAmmoConfig(gunData).ammoTypes.orEmpty().map { it.ammoType }

    fun getFeedState(gunData: GunData): AmmoFeedState? = readAmmoConfig(gunData).switchAmmoCondition

    // The mod's fields of the gun's data, read with the gun mod's Gson.
    private fun readAmmoConfig(gunData: GunData): AmmoConfig =
        CommonAssetsManager.GSON.fromJson(CommonAssetsManager.GSON.toJsonTree(gunData), AmmoConfig::class.java)
}
