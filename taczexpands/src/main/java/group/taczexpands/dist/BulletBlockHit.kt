/*
 * Player context for a kinetic bullet hitting a block, holding the bullet and block position.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraft.core.BlockPos
import net.minecraft.server.level.ServerPlayer

class BulletBlockHit(player: ServerPlayer, val bullet: EntityKineticBullet, val blockPos: BlockPos) : PlayerContext(player)
