package group.taczexpands.dist

import com.tacz.guns.init.ModItems
import com.tacz.guns.resource.pojo.data.gun.InaccuracyType
import net.minecraft.world.entity.LivingEntity

/** MOVE value of the gun in the main hand; -1 when it holds no gun or no value is found. */
class MoveInaccuracy : BuiltinVariables.Variable(
    Strings.StringPool.decode(
        "J/82wDsR42iUMfjCzRBQ7dK3Nj6kFiwk8AJSfrvjwf8=",
        longArrayOf(-6993295071937161492L, -6736452320106431115L)
    )
) {
    /**
     * Entity must be non-null; the !! throws instead of returning -1.
     */
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        val gun = ModItems.MODERN_KINETIC_GUN.get()
        val stack = entity!!.m_21205_()
        if (stack.m_41720_() != gun) return -1f
        // Reads the MOVE recoil modifier; a missing value gives the same -1 as a non-gun stack.
        return UnderBarrelNbt.readRecoilModifier(stack, InaccuracyType.MOVE) ?: -1f
    }
}
