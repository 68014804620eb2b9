package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

/** A task the server tick runs after delay ticks; the action may reschedule it. */
class PendingCallback(
    val handler: TriggerHandler?,
    val player: ServerPlayer?,
    private val action: (PendingCallback) -> Unit,
    private var delay: Int
) {
    private var ticks = 0

    fun isDone(): Boolean {
        if (++ticks < delay) return false
        ticks = 0
        delay = -1
        action(this)
        return delay < 0
    }

    fun reschedule(ticks: Int) {
        delay = ticks
    }
}
