package group.taczexpands.dist

import kotlinx.serialization.Serializable

/** How a skill fires; by default every condition must match and it always fires once. */
@Serializable
data class TriggerFlags(
    val cooldown: Int = 0,
    val conditionExpression: String = StringCipher.Decoder.decode("", longArrayOf(-5593168468432300684L, -3172300556862923741L)),
    val probability: Int = 100,
    val repeatTimes: Int = 0,
    val repeatInterval: Int = 0
)
