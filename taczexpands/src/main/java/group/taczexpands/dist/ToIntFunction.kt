/*
 * An EvalEx function that turns its single argument into an integer, with separate paths for
 * strings, booleans and all other values.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token

@FunctionParameter(name = "value")
object ToIntFunction : AbstractFunction() {
    override fun evaluate(expression: Expression, token: Token, vararg parameterValues: EvaluationValue): EvaluationValue {
        val value = parameterValues[0]
        return if (value.isStringValue) {
            val str = value.stringValue!!
            val i = str.toIntOrNull()
            expression.convertValue(i ?: str.toDouble().toInt())
        } else if (value.isBooleanValue) {
            expression.convertValue(if (value.booleanValue) {
                1
            } else {
                0
            })
        } else {
            // Other values use their number value with the fraction dropped, so 2.9 gives 2.
            expression.convertValue(value.numberValue.toInt())
        }
    }
 }
