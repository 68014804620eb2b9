/*
 * Tracks named signals in one shared map from name to an end value, computed as the server's
 * m_129921_() value plus a duration. addSignal stores that end and then fires ON_SIGNAL through
 * GunEventBus for each player and slot index. remainingTicks and isActive read the stored end
 * against the current m_129921_() value, and removeExpired prunes entries.
 */
package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer
import net.minecraftforge.server.ServerLifecycleHooks

object SignalRegistry {
    private val SIGNAL_MAP: MutableMap<String, Int> = mutableMapOf()

    fun addSignal(signal: String, duration: Int) {
        // A negative duration stores nothing but still fires events; a repeated name overwrites
        // the old end, e.g. current 100 plus duration 20 gives end 120.
        if (duration >= 0) {
            val currentTick = ServerLifecycleHooks.getCurrentServer().m_129921_()
            SIGNAL_MAP[signal] = currentTick + duration
        }

        // Dispatch failures are printed, not rethrown, and the map entry is already stored by
        // then.
        try {
            val playerList: List<ServerPlayer> = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()
            for (entityPlayer in playerList) {
                // One event per index from 0 to m_6643_() minus one.
                for (itemStackSlotId in 0..(entityPlayer.m_150109_().m_6643_() - 1)) {
                    GunEventBus.fireEvent(GunEventType.ON_SIGNAL, PlayerSignalContext(entityPlayer, signal), itemStackSlotId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun remainingTicks(signal: String): Int {
        val endingTicks = SIGNAL_MAP[signal]
        return if (endingTicks != null) {
            // 计算剩余时间（结束时间 - 当前时间）
            val currentTick = ServerLifecycleHooks.getCurrentServer().m_129921_()
            // Ends before now give negatives, e.g. end 120 at 130 gives -10.
            endingTicks - currentTick
        } else {
            // 信号不存在，返回 -1
            -1
        }
    }

    // 检查信号是否激活
    fun isActive(signal: String): Boolean {
        val endingTicks = SIGNAL_MAP[signal]
        return if (endingTicks != null) {
            val currentTick = ServerLifecycleHooks.getCurrentServer().m_129921_()
            // Inclusive, so a signal is still active on its end tick.
            currentTick <= endingTicks
        } else {
            false
        }
    }

    fun removeExpired() {
        val currentTick = ServerLifecycleHooks.getCurrentServer().m_129921_()
        // Drops entries on their end tick, where isActive would still report true.
        SIGNAL_MAP.entries.removeIf { (_, endingTick) ->
            endingTick <= currentTick
        }
    }
}
