/*
 * Returns, as a String, the ammo id that AmmoIdResolver resolves for the item from the entity's
 * m_21205_(). The item must be ModItems.MODERN_KINETIC_GUN, and its gun id must map to a common
 * gun index through TimelessAPI. Each step that fails returns a fixed entry of strings instead of
 * an id.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems

import net.minecraft.world.entity.LivingEntity

/**
 * 手持枪械数据字符串变量
 *
 * 返回手持枪械的弹药 ID
 */
class HeldGunDataVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("", longArrayOf(270029483716572015L, -1355168404609304652L)),
            decrypt("", longArrayOf(-8744057078647515510L, 8880958225032935293L)),
            decrypt("", longArrayOf(2125150578665091102L, -2513430451555939441L)),
            decrypt("", longArrayOf(-8922801055802484368L, -4118210332996516927L)),
            decrypt("", longArrayOf(3355459033429598536L, -8206584833400248399L)),
            decrypt("", longArrayOf(6054867611760227734L, 2953706477063661428L)),
            decrypt("", longArrayOf(-5424042071867856048L, 7152394811806240364L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): String {
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val itemStack = entity!!.m_21205_()

        return when {
            // When the item is not the modern kinetic gun, strings[3] is returned without any gun
            // index lookup.
            itemStack.m_41720_() != modernKineticGunItem -> strings[3]
            else -> {
                val gunId = modernKineticGunItem.getGunId(itemStack)
                val gunIndex = TimelessAPI.getCommonGunIndex(gunId).orElse(null)

                when {
                    // An empty Optional for the gun id returns strings[5].
                    gunIndex == null -> strings[5]
                    else -> {
                        // The resolver is given both the index's gun data and the stack, and its
                        // result is turned into text with toString().
                        AmmoIdResolver.resolve(gunIndex.gunData, itemStack).toString()
                    }
                }
            }
        }
    }
}
