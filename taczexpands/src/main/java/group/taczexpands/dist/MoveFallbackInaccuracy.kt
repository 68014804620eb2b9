package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

/** MOVE spread modifier of the gun in the main hand; -1 when it holds no gun or no value is found. */
class MoveFallbackInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "QSWCqLneGjQJ4pPV0U0nNBrHXmmEOsL9CpoVial2BV4=",
        longArrayOf(4680999081929578413L, -2504832490645146377L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // Reads the MOVE spread modifier, not the recoil one; a missing value gives -1, like a
        // non-gun stack.
        return UnderBarrelNbt.readSpreadModifier(stack, InaccuracyType.MOVE) ?: -1f
    }
}
