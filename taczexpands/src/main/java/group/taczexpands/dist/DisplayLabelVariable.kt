/*
 * Returns the effect name carried by the PlayerContext as a String, or the third entry of strings
 * when that name is null. The entity is never read, so a null entity is accepted here.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

/**
 * 显示标签变量
 *
 * 返回上下文中的效果名称，缺省时返回默认值
 */
class DisplayLabelVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("", longArrayOf(1159117165185678248L, 4183441199592397104L)),
            decrypt("", longArrayOf(-8734783494927362649L, -5197280455187141666L)),
            decrypt("", longArrayOf(2818142752289287525L, -7503116193452632958L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): String {
        return context.effectName ?: strings[2]
    }
}
