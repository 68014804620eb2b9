package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import net.minecraft.world.entity.LivingEntity

/** Current ammo count of the gun in the main hand; -1 when it holds no gun. */
class AmmoCount : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "s5q2/Cd3pBl/PJONYqfiOg==",
        longArrayOf(6585325753695744713L, 2168245372515695009L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Int {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        // Ammo is read only for the registered modern kinetic gun; every other item gives -1.
        return if (stack.m_41720_() == gun) gun.getCurrentAmmoCount(stack) else -1
    }
}
