/*
 * Converts the explosion delay count of the context's bullet into seconds as a Float. The count is
 * read through the IAccessorEntityKineticBullet accessor, and the entity argument is not used.
 */
package group.taczexpands.dist

import group.taczexpands.server.mixin.accessor.IAccessorEntityKineticBullet

import net.minecraft.world.entity.LivingEntity

/**
 * 爆炸延迟变量
 *
 * 返回子弹的爆炸延迟计数换算成的秒数（按每秒 20 tick）
 */
class ExplosionDelayVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("", longArrayOf(-2739733654940408755L, -840893471714808548L)),
            decrypt("", longArrayOf(5186150598449603394L, 6483731861623099288L)),
            decrypt("", longArrayOf(-4454126457212109185L, 96335358739451214L))
        )
    }
    
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        // With no bullet in the context, this throws an Exception whose message is strings[2].
        val bullet = context.bulletOrNull ?: throw Exception(strings[2])
        // The count is divided by 20, so 30 becomes 1.5. A bullet that does not implement the
        // accessor yields 0.
        return (bullet as? IAccessorEntityKineticBullet)?.getExplosionDelayCount()?.toFloat()?.div(20f) ?: 0f 
    }
}
