package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity

/**
 * 玩家状态变量
 *
 * 返回玩家状态中的布尔标志
 */
class PlayerStateVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("VpsieZY7flIuclW7AlIMNA==", longArrayOf(-4487295372511349031L, -5695575284096669844L)),
            decrypt("27ymeJIUP/ADPLroz2v1ZQ==", longArrayOf(8970137293560359588L, 3299740307183216061L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Boolean {
        // An entity that is not a server player has no player state, so it is not moving.
        val player = entity as? ServerPlayer ?: return false
        val state = PlayerStateHelper.getPlayerState(player)
        return state.moving
    }
}
