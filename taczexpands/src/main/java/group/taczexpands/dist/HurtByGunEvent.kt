/*
 * Bundles the shooting server player, the hurt living entity, the kinetic bullet and the TACZ
 * pre-hurt event, and passes all four unchanged to EntityConditionContext.
 */
package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity

class HurtByGunEvent(
    player: ServerPlayer,
    entity: LivingEntity,
    bullet: EntityKineticBullet,
    pre: EntityHurtByGunEvent.Pre,
) : EntityConditionContext(player, entity, bullet, pre) {
}
