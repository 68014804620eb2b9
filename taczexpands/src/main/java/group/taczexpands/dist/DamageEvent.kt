package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.eventbus.api.Event

class DamageEvent(
    val user: LivingEntity,
    val target: LivingEntity,
    var damage: Float,
) : Event() {
    companion object {
        private val stringTable: Array<String> = initStringTable()

        private fun initStringTable() = arrayOf(
            StringPool.Decoder.decode("", longArrayOf(5765953349422230899L, -6362583327896934638L)),
            StringPool.Decoder.decode("", longArrayOf(4304690364564989846L, -914774096422515086L))
        )
    }
}
