package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token
import java.math.RoundingMode

@FunctionParameter(name = "value", isLazy = false)
object TruncateFunction : AbstractFunction() {
    override fun evaluate(expression: Expression, token: Token, vararg parameterValues: EvaluationValue): EvaluationValue {
        val value = parameterValues[0]
        return when {
            value.isStringValue -> {
                expression.convertValue(value.stringValue)
            }
            value.isNumberValue -> {
                // Numbers are cut to two decimals, rounding toward zero
                expression.convertValue(
                    value.numberValue.setScale(2, RoundingMode.DOWN).toPlainString()
                )
            }
            else -> {
                expression.convertValue(value.booleanValue.toString())
            }
        }
    }
}
