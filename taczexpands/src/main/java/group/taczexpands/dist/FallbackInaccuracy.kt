package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import net.minecraft.world.entity.LivingEntity

/** Spread modifier without inaccuracy type of the gun in the main hand; -1 when it holds no gun or no value is found. */
class FallbackInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "ml1bVRZTUrQ3tYp/SkCxO25CZl9ShuXVAJjADxKb+ak=",
        longArrayOf(180340641320897941L, -3364873604027944334L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // A null type asks for the untyped spread modifier; a missing value gives -1.
        return UnderBarrelNbt.readSpreadModifier(stack, null) ?: -1f
    }
}
