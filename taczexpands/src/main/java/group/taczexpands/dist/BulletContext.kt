/*
 * Pairs a server player with a kinetic bullet entity, extending the player context with the
 * bullet.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet

import net.minecraft.server.level.ServerPlayer

open class BulletContext(player: ServerPlayer, val bullet: EntityKineticBullet) : PlayerContext(player) {
    companion object {
        /**
         * Filled once, when the companion is first initialized, by decoding each entry through
         * StringPool.
         */
        private val stringTable: Array<String> = initStrings()
        private fun initStrings() = arrayOf(
            StringPool.Decoder.decode("", longArrayOf(-4095119177029025810L, -2427750771677445675L)),
            StringPool.Decoder.decode("", longArrayOf(-6936453911559385706L, 6405657618647660612L))
        )
    }
}
