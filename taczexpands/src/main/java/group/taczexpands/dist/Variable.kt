package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.advancements.critereon.MinMaxBounds
import net.minecraft.commands.arguments.RangeArgument
import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.server.ServerLifecycleHooks

@Serializable
data class Variable(
    val name: String? = null,
    val range: String? = null,
    val expression: String? = null
) {
    // Bounds parsed from the range text; rebuilt on deserialization instead of being stored
    @Transient
    val valueRange: MinMaxBounds.Doubles? = range?.let {
        RangeArgument.Floats().parse(StringReader(range))
    }

    fun matches(context: PlayerContext, entity: LivingEntity?): Boolean {
        if (expression != null) {
            return ExpressionEvaluator.createExpression(expression, context, entity).evaluate().booleanValue
        }
        if (name == null || range == null) throw Exception(
            StringPool.Cipher.decode(
                "",
                longArrayOf(-2157897097398169013L, -8354606128709427620L)
            )
        )

        if (name.startsWith(
                StringPool.Cipher.decode(
                    "",
                    longArrayOf(4530301560877536562L, 360334133844418037L)
                )
            )
        ) {
            val scoreboardName = "tacz_" + name.removePrefix(
                StringPool.Cipher.decode(
                    "",
                    longArrayOf(-5553694333856683519L, 7987280993274933475L)
                )
            )
            val scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_()
            val objective = scoreboard.m_83469_(scoreboardName)
            val value = scoreboard.m_83471_(context.player.m_6302_(), objective).m_83400_()
            return valueRange!!.m_154810_(value.toDouble())
        }

        val result: Any? = if (name.startsWith(
                StringPool.Cipher.decode(
                    "",
                    longArrayOf(5221658564448413530L, 2204168832234865196L)
                )
            )
        ) {
            val player = context.player
            BuiltinVariables.findVariable(
                name.removePrefix(
                    StringPool.Cipher.decode(
                        "",
                        longArrayOf(-8328256852630647650L, -2446407304311946190L)
                    )
                )
            )?.evaluate(context, player)
        } else if (name.startsWith(
                StringPool.Cipher.decode(
                    "",
                    longArrayOf(1142463983888549116L, -3035420802406871676L)
                )
            )
        ) {
            if (context is EntityConditionContext) {
                val target = context.livingEntity
                BuiltinVariables.findVariable(
                    name.removePrefix(
                        StringPool.Cipher.decode(
                            "",
                            longArrayOf(2344996292800570194L, -1638047550010448113L)
                        )
                    )
                )?.evaluate(context, target)
            } else null
        } else if (name.startsWith(
                StringPool.Cipher.decode(
                    "",
                    longArrayOf(-3857913181658223708L, 4105376774996175512L)
                )
            )
        ) {
            val player = context.player
            BuiltinVariables.findVariable(
                name.removePrefix(
                    StringPool.Cipher.decode(
                        "",
                        longArrayOf(-6564195187764505458L, -1551408317346095927L)
                    )
                )
            )?.evaluate(context, player)
        } else if (name.startsWith(
                StringPool.Cipher.decode(
                    "",
                    longArrayOf(-3777423238864569029L, 6831231337628423592L)
                )
            )
        ) {
            if (context is EntityConditionContext) {
                val target = context.livingEntity
                BuiltinVariables.findVariable(
                    name.removePrefix(
                        StringPool.Cipher.decode(
                            "",
                            longArrayOf(8931572225439971296L, -8515499438486582689L)
                        )
                    )
                )?.evaluate(context, target)
            } else null
        } else if (name.startsWith(
                StringPool.Cipher.decode(
                    "",
                    longArrayOf(-4697859250891919089L, 9059968544174475870L)
                )
            )
        ) {
            BuiltinVariables.findVariable(
                name.removePrefix(
                    StringPool.Cipher.decode(
                        "",
                        longArrayOf(8236083190237433487L, -1219377373013508019L)
                    )
                )
            )?.evaluate(context, entity)
        } else {
            BuiltinVariables.findVariable(name)?.evaluate(context, entity)
        }

        val value: Double = when (result) {
            is Number -> result.toDouble()
            is String -> result.toDouble()
            is Boolean -> if (result) 1.0 else 0.0
            else -> throw Exception(
                StringPool.Cipher.decode(
                    "",
                    longArrayOf(-7611691681359977009L, 3519138949871868074L)
                )
            )
        }
        return valueRange!!.m_154810_(value)
    }
}
