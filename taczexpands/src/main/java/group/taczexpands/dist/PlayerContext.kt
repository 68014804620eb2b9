/*
 * Base context for player-triggered checks. Each accessor tests the runtime subclass and returns
 * that subclass's field, or null for any other context, so callers read optional data without
 * casting.
 */
package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity

open class PlayerContext(val player: ServerPlayer) {

    /**
     * Three subclasses carry a bullet. Every other context, including a plain PlayerContext, gets
     * null.
     */
    val bulletOrNull: EntityKineticBullet? get() = when(this) {
        is BulletContext -> this.bullet
        is EntityConditionContext -> this.bullet
        is BulletBlockHit -> this.bullet
        else -> null
    }
    val blockPosOrNull: BlockPos? get() = when (this) {
        is BulletBlockHit -> this.blockPos
        else -> null
    }
    val livingEntityOrNull: LivingEntity? get() = when(this){
        is EntityConditionContext -> this.livingEntity
        else -> null
    }
    val effectName: String? get() = when(this) {
        is PlayerSignalContext -> this.signal
        else -> null
    }
    val hurtEvent: EntityHurtByGunEvent.Pre? get() = when (this) {
        is EntityConditionContext -> this.event
        else -> null
    }
}
