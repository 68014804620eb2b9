/*
 * A skill condition built from expression strings; evaluation stops at the first false one, and an
 * empty script list always matches.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CustomFilter")
data class CustomFilter(val script: List<String>) : ItemFilter {
    // Every expression has to evaluate to true
    override fun matches(context: PlayerContext): Boolean =
        script.all { ExpressionEvaluator.createExpression(it, context, null).evaluate().booleanValue }
}
