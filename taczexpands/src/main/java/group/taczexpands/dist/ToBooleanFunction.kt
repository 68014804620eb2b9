/*
 * Turns an expression's single argument into a boolean: numbers by whether their sign is non-zero,
 * other non-string values by the library's own boolean view, and strings as described below.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token

@FunctionParameter(name = "value")
object ToBooleanFunction : AbstractFunction() {
    override fun evaluate(expression: Expression, token: Token, vararg parameterValues: EvaluationValue): EvaluationValue {
        val value = parameterValues[0]
        return if (value.isStringValue) {
            val str = value.stringValue!!
            expression.convertValue(str.lowercase().toBooleanStrictOrNull() ?: (str.toDouble() != 0.0))
        } else if (value.isNumberValue) {
            expression.convertValue(value.numberValue.signum() != 0)
        } else {
            expression.convertValue(value.booleanValue)
        }
    }
}
