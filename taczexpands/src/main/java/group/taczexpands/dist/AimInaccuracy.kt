package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

/** AIM value of the gun in the main hand; -1 when it holds no gun or no value is found. */
class AimInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "MxkR5xkkMRZrkX0cO8RvlK9qN6F4Teoqik9JiKWT9m0=",
        longArrayOf(8873944467204617452L, -7963938676811726743L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // Reads the AIM recoil modifier; a missing value gives the same -1 as a non-gun stack.
        return UnderBarrelNbt.readRecoilModifier(stack, InaccuracyType.AIM) ?: -1f
    }
}
