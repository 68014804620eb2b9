package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

/** STAND spread modifier of the gun in the main hand; -1 when it holds no gun or no value is found. */
class StandFallbackInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "m+hAIo+YgPP4N9fCxmmyt3J8Yq5+3pdvN4SyPpQ4jxw=",
        longArrayOf(6679539371810231576L, -5820044819913862187L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // Reads the STAND spread modifier, not the recoil one; a missing value gives -1, like a
        // non-gun stack.
        return UnderBarrelNbt.readSpreadModifier(stack, InaccuracyType.STAND) ?: -1f
    }
}
