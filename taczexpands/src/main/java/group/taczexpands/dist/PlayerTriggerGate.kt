package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

object PlayerTriggerGate {
    /** True while a CancelSkill holds this skill back for the player. */
    fun isBlocked(player: ServerPlayer, handler: TriggerHandler): Boolean =
        GunEventBus.handlersByPlayer()[player]?.any { it.skill == handler.config.nameText } == true
}
