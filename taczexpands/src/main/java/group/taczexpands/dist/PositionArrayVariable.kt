/*
 * Packs five entity readings into an Array<Double?>. Slots 0 to 2 hold f_82479_, f_82480_ and
 * f_82481_ of the vector from m_20182_(), and slots 3 and 4 hold the Floats from m_146908_() and
 * m_146909_() widened to Double.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

/**
 * 位置数组变量
 *
 * 返回实体的位置和视线方向数组
 */
class PositionArrayVariable : BuiltinVariables.Variable(strings[0]) {
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> = arrayOf(
            decrypt("Tdus3x2SAgLuiBl3XevrIQ==", longArrayOf(4507467106076913773L, 4866987926480922355L)),
            decrypt("hFF3RgE5HG0dW0cdsK+H3Q==", longArrayOf(-4622050662857733289L, -8158249955862725514L))
        )
    }

    override fun evaluate(context: PlayerContext, entity: LivingEntity?): Array<Double?> {
        val position = entity!!.m_20182_()
        // arrayOfNulls starts all five slots at null, and every slot is filled below before the
        // array is returned.
        val result = arrayOfNulls<Double>(5)

        result[0] = position.f_82479_
        result[1] = position.f_82480_
        result[2] = position.f_82481_
        result[3] = entity.m_146908_().toDouble()
        result[4] = entity.m_146909_().toDouble()

        return result
    }
}
