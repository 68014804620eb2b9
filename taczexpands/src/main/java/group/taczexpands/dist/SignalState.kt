/*
 * Serializable item filter that matches when a signal's remaining ticks fall within a range
 * string, which is parsed into timeRange as soon as the object is built.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.advancements.critereon.MinMaxBounds
import net.minecraft.commands.arguments.RangeArgument

@Serializable
@SerialName("SignalState")
data class SignalState(
    val signal: String,  // 信号ID
    val range: String    // 剩余 tick 数的范围
) : ItemFilter {
    // 预解析范围对象（transient避免序列化）
    @Transient
    val timeRange: MinMaxBounds.Ints = RangeArgument.Ints().parse(StringReader(range))

    /**
     * A missing signal yields -1, so any range that contains -1 also matches absent signals.
     */
    override fun matches(context: PlayerContext): Boolean {
        // 从注册表获取剩余时间
        val remainingTicks = SignalRegistry.remainingTicks(signal)

        // 检查剩余时间是否在指定范围内
        return timeRange.m_55390_(remainingTicks)
    }
}
