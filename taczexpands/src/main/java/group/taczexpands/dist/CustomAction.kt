/*
 * Lets a skill switch a named render flag: execute ignores the handler and context and passes
 * method and val straight to RenderFlagRegistry.setRenderEnabled.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Sets the render flag named by method. */
@Serializable
@SerialName("CustomAction")
data class CustomAction(val method: String, val `val`: Boolean) : CommandAction {
    override fun execute(handler: TriggerHandler, context: PlayerContext) {
        RenderFlagRegistry.setRenderEnabled(method, `val`)
    }
}
