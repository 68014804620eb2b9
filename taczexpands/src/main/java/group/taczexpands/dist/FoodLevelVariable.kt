package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity

/**
 * 饥饿值变量
 *
 * 返回实体的当前饥饿值
 */
class FoodLevelVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("T9/Tr86TByK8hMAb+KsdQA==", longArrayOf(3032484926005936991L, 6762701475440833009L)),
            decrypt("yTiDWgn+CmYTj+ZKmyCTzA==", longArrayOf(-4995788445699348430L, 8711293731418293925L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Int {
        // An entity that is not a server player has no food level: -1, as for other missing values.
        val player = entity as? ServerPlayer ?: return -1
        return player.m_36324_().m_38702_()
    }
}
