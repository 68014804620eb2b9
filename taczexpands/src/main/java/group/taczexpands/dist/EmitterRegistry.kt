/*
 * Keeps a global list of emitters. Callers add to it, prune finished ones, and ask whether a
 * segment between two points hits any active emitter in a given level.
 */
package group.taczexpands.dist

import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

object EmitterRegistry {
    private val emitters = mutableListOf<Emitter>()

    fun register(e: Emitter) { emitters.add(e) }

    fun removeFinished() {
        // Finished emitters stay in the list until this is called.
        emitters.removeIf { it.isFinished() }
    }

    fun intersectsAnyEmitter(level: Level, from: Vec3, to: Vec3): Boolean {
        for (e in emitters) {
            if (!e.isActive() || e.level != level) continue
            if (e.intersects(from, to)) return true
        }
        return false
    }
}
