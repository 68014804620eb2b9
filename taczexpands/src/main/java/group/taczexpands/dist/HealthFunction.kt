/*
 * An EvalEx function that takes one argument, a player's name or UUID as a string, and returns
 * that online player's health.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token
import net.minecraftforge.server.ServerLifecycleHooks

@FunctionParameter(name = "value")
object HealthFunction : AbstractFunction() {
    override fun evaluate(expression: Expression, token: Token, vararg parameterValues: EvaluationValue): EvaluationValue {
        val name = parameterValues[0].stringValue
        // Health of the online player with that name or UUID; -1 when there is none.
        val player = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()
            .find { it.m_6302_() == name || it.m_20148_().toString() == name }
        // The first matching player in the server's player list wins, and the name comparison is
        // case-sensitive because it uses == on strings.
        return expression.convertValue(player?.m_21223_() ?: -1f)
    }
}
