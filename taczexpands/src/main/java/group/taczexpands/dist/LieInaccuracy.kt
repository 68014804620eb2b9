package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

/** LIE value of the gun in the main hand; -1 when it holds no gun or no value is found. */
class LieInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "r9KnQDukqbkojL3VvHaGFAUcuaqP/jOnD1x6aLwHxM4=",
        longArrayOf(-2556835390665362240L, 6720705864569416204L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // Reads the LIE recoil modifier; a missing value gives the same -1 as a non-gun stack.
        return UnderBarrelNbt.readRecoilModifier(stack, InaccuracyType.LIE) ?: -1f
    }
}
