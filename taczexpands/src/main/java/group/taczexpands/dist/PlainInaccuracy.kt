package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import net.minecraft.world.entity.LivingEntity

/** Draw time modifier of the gun in the main hand; -1 when it holds no gun or no value is found. */
class PlainInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "LH3elGDmpxGCpu2Qf71oN04U+Abj3EcUL3p8T26G7Lk=",
        longArrayOf(1752724538135927757L, 5892993259594161829L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        // Identity check: only the registered modern kinetic gun item passes.
        if (stack.m_41720_() != gun) return -1f
        return UnderBarrelNbt.readDrawTimeModifier(stack) ?: -1f
    }
}
