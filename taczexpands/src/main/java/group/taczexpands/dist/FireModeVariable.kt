/*
 * Reports the fire mode of the item from the entity's m_21205_() as the ordinal of what
 * getFireMode returns, or -1 when that item is not ModItems.MODERN_KINETIC_GUN.
 */
package group.taczexpands.dist

import com.tacz.guns.init.ModItems

import net.minecraft.world.entity.LivingEntity

/**
 * 开火模式变量
 *
 * 返回手持枪械的开火模式（对应 FireMode 枚举的序号）
 */
class FireModeVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("", longArrayOf(1651796386324347619L, -2087449695361026140L)),
            decrypt("", longArrayOf(2477820560685703766L, -1282683282251167235L)),
            decrypt("", longArrayOf(3355404540603550085L, 4821351753188129417L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Int {
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val itemStack = entity!!.m_21205_()
        return when {
            // Ordinals follow the declaration order of the enum's constants, so reordering them
            // changes the numbers returned. -1 is never a valid ordinal.
            itemStack.m_41720_() != modernKineticGunItem -> -1
            else -> modernKineticGunItem.getFireMode(itemStack).ordinal
        }
    }
}
