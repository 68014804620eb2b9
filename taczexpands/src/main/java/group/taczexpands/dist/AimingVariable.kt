/*
 * Reports whether an entity's gun operator is aiming, as the Boolean IGunOperator.synIsAiming. The
 * superclass receives the first entry of strings, which decrypt builds when the companion loads.
 */
package group.taczexpands.dist

import com.tacz.guns.api.entity.IGunOperator

import net.minecraft.world.entity.LivingEntity

/**
 * 瞄准状态变量
 *
 * 返回玩家是否正在瞄准
 */
class AimingVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("QNnriYIOe7srsqxmbaJo2w==", longArrayOf(-5472722223865810518L, -6681587669644045638L)),
            decrypt("9CSlmHw76zBr83Q3a3hjbw==", longArrayOf(-3528391192407214742L, -4987533299968436156L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Boolean {
        // The entity must be non-null, or the !! throws NullPointerException. The context is not
        // read.
        val operator = IGunOperator.fromLivingEntity(entity!!)
        return operator.synIsAiming
    }
}
