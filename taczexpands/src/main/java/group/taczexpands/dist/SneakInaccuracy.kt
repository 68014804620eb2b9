package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

/** SNEAK value of the gun in the main hand; -1 when it holds no gun or no value is found. */
class SneakInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "TWo18FADgqyWPW4lpGY+PkBUM6G1zekoB2wr62ctJjA=",
        longArrayOf(-2323656103815021448L, 1324986303369245700L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // Reads the SNEAK recoil modifier; a missing value gives the same -1 as a non-gun stack.
        return UnderBarrelNbt.readRecoilModifier(stack, InaccuracyType.SNEAK) ?: -1f
    }
}
