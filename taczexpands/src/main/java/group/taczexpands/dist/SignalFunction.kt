/*
 * An expression function taking one eagerly evaluated argument and returning, as a number, the
 * ticks SignalRegistry reports left for the signal that argument names.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.data.EvaluationValue
import com.ezylang.evalex.functions.AbstractFunction
import com.ezylang.evalex.functions.FunctionParameter
import com.ezylang.evalex.parser.Token

@FunctionParameter(name = "value", isLazy = false)
object SignalFunction : AbstractFunction() {

    override fun evaluate(
            expression: Expression,
            token: Token,
            vararg parameterValues: EvaluationValue
    ): EvaluationValue {
        val signal = parameterValues[0]
        // A non-string argument, such as a number, gives -1 without asking the registry.
        val ticks  = if (signal.isStringValue) SignalRegistry.remainingTicks(signal.stringValue) else -1
        return expression.convertValue(ticks)
    }
}
