/*
 * Reports the ammo count of the item from the entity's m_21205_(), including what attachments add,
 * or -1 when no count can be given. The item is first checked against ModItems.MODERN_KINETIC_GUN.
 * Its gun id is then resolved to a common gun index through TimelessAPI, and that index's gun data
 * goes with the stack to AttachmentDataUtils.getAmmoCountWithAttachment.
 */
package group.taczexpands.dist

import com.tacz.guns.api.TimelessAPI
import com.tacz.guns.init.ModItems
import com.tacz.guns.util.AttachmentDataUtils

import net.minecraft.world.entity.LivingEntity

/**
 * 弹药数量变量
 *
 * 返回手持枪械的弹药数量（包括附件提供的弹药）
 */
class AmmoCountVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("", longArrayOf(-1920741382868918774L, -2392411767524385640L)),
            decrypt("", longArrayOf(3936986457549579849L, -7692262284152466531L)),
            decrypt("", longArrayOf(4139397396506661229L, -1483724345633417481L)),
            decrypt("", longArrayOf(2067112900757614977L, 7107994719197115081L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Int {
        val modernKineticGunItem = ModItems.MODERN_KINETIC_GUN.get()
        val itemStack = entity!!.m_21205_()

        return when {
            // Any other item yields -1 without querying the gun index, and a null entity throws
            // NullPointerException at the !! above.
            itemStack.m_41720_() != modernKineticGunItem -> -1
            else -> {
                val gunId = modernKineticGunItem.getGunId(itemStack)
                val gunIndex = TimelessAPI.getCommonGunIndex(gunId).orElse(null)

                when {
                    // A gun id with no common index, where the Optional is empty and orElse gives
                    // null, also yields -1.
                    gunIndex == null -> -1
                    else -> {
                        val gunData = gunIndex.gunData
                        AttachmentDataUtils.getAmmoCountWithAttachment(itemStack, gunData)
                    }
                }
            }
        }
    }
}
