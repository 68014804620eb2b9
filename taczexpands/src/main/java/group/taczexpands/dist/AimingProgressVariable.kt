/*
 * Reports the aiming progress of an entity's gun operator as a Float read from
 * IGunOperator.synAimingProgress. The value passed to BuiltinVariables.Variable is the first entry
 * of strings, which decrypt builds when the companion loads.
 */
package group.taczexpands.dist

import com.tacz.guns.api.entity.IGunOperator

import net.minecraft.world.entity.LivingEntity

/**
 * 瞄准比例变量
 *
 * 返回玩家的瞄准进度
 */
class AimingProgressVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("MNPvy2xJNU/0SFIahCCLug==", longArrayOf(3339699226436202208L, -3157423277441315134L)),
            decrypt("f4vbeh4lG576InWerMpliQ==", longArrayOf(4647803195103736573L, -1085191850486299691L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Float {
        // The entity must be non-null, or the !! throws NullPointerException. The context is not
        // read.
        val operator = IGunOperator.fromLivingEntity(entity!!)
        return operator.synAimingProgress
    }
}
