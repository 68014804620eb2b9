package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import net.minecraft.world.entity.LivingEntity

/** Value without inaccuracy type of the gun in the main hand; -1 when it holds no gun or no value is found. */
class DefaultInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "gO9gDqczaPyD+l3icYpaLoKis99IqxQBKh9ITfAfrcU=",
        longArrayOf(-4248777807631713107L, 8288686442281433934L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // A null type asks for the recoil modifier with no inaccuracy type; a missing value gives
        // -1.
        return UnderBarrelNbt.readRecoilModifier(stack, null) ?: -1f
    }
}
