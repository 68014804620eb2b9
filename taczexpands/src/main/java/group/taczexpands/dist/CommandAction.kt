package group.taczexpands.dist

/** An action a skill runs; ItemFilter is its condition counterpart. */
interface CommandAction {
    fun execute(handler: TriggerHandler, context: PlayerContext)
}
