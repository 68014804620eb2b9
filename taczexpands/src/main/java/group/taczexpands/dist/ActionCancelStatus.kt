/*
 * Pairs an action with a duration counter that callers can change.
 */
package group.taczexpands.dist

data class ActionCancelStatus(
    val action: ActionSet.Action,
    var duration: Int
)
