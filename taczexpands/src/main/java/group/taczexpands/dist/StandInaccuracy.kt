package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

/** STAND value of the gun in the main hand; -1 when it holds no gun or no value is found. */
class StandInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "mxwogw+VVknzdHMyng6rlejquAlXnlzh9VYJi34y5y0=",
        longArrayOf(290144990598193997L, 2216507169874262972L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // Reads the STAND recoil modifier; a missing value gives the same -1 as a non-gun stack.
        return UnderBarrelNbt.readRecoilModifier(stack, InaccuracyType.STAND) ?: -1f
    }
}
