/*
 * Keeps a per-player list of timed action cancellations. addCancelAction records or refreshes an
 * entry and sends an ActionSet packet, tickCancelActions counts every entry down once per call and
 * drops expired ones, and isActionCancelled reports whether an entry still exists.
 */
package group.taczexpands.dist

import group.taczexpands.dist.ActionSet.Action
import net.minecraft.server.level.ServerPlayer

object CancelActionManager {
    private val CANCEL_ACTION_MAP: MutableMap<ServerPlayer, MutableList<ActionCancelStatus>> = mutableMapOf()
    val cancelActionMap: Map<ServerPlayer, List<ActionCancelStatus>>
        get() = CANCEL_ACTION_MAP

    fun tickCancelActions() {
        for ((_, actions) in CANCEL_ACTION_MAP) {
            // Walking indices backwards lets removeAt run without shifting entries not yet
            // visited. An entry added with time 2 reads 2, 1, 0 across three calls and is removed
            // on the third.
            for (i in actions.indices.reversed()) {
                val action = actions[i]
                // Removal is decided by the duration from before the decrement
                val duration = action.duration
                action.duration = duration - 1
                if (duration <= 0) {
                    actions.removeAt(i)
                }
            }
        }
    }

    fun clearPlayer(player: ServerPlayer) {
        CANCEL_ACTION_MAP.keys.removeIf { it.m_20148_() == player.m_20148_() }
    }

    fun addCancelAction(player: ServerPlayer, actionType: Action, time: Int) {
        // A non-positive time stores nothing, but the sprint handling and the packet below still
        // run.
        if (time > 0) {
            val actions = CANCEL_ACTION_MAP.getOrPut(player) { mutableListOf() }
            // At most one entry is kept per action; a repeat call resets its duration instead of
            // adding another.
            val actionCancel = actions.find { it.action == actionType }
            if (actionCancel == null) {
                actions.add(ActionCancelStatus(actionType, time))
            } else {
                actionCancel.duration = time
            }
        }
        if (actionType === Action.Sprint) {
            player.m_6858_(false)
        }
        NetworkSender.sendToPlayer(ActionSet(actionType, time), player)
    }

    fun isActionCancelled(player: ServerPlayer, actionType: Action): Boolean {
        val actions = CANCEL_ACTION_MAP[player]
        return if (actions != null) {
            val actionCancel = actions.find { it.action == actionType }
            actionCancel != null
        } else {
            false
        }
    }
}
