package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity

/** Context of a hit or kill: the other entity, the bullet (none for melee) and the hurt event. */
open class EntityConditionContext(
    player: ServerPlayer,
    val livingEntity: LivingEntity?,
    val bullet: EntityKineticBullet?,
    val event: EntityHurtByGunEvent.Pre
) : PlayerContext(player)
