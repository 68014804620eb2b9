package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import net.minecraft.world.entity.LivingEntity

/** RPM modifier of the gun in the main hand; -1 when it holds no gun or no value is found. */
class BaseInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "ysUummUDvzo8a09aoxWD4A==",
        longArrayOf(-7155993727400643199L, 7023536828223203115L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        // Any item other than the registered modern kinetic gun returns -1 here.
        if (stack.m_41720_() != gun) return -1f
        return UnderBarrelNbt.readRpmModifier(stack) ?: -1f
    }
}
