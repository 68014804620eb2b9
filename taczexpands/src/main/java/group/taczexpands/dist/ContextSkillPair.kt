/*
 * Pairs a player context with a skill number pair and a mutable time.
 */
package group.taczexpands.dist

data class ContextSkillPair(val context: PlayerContext, val skillMagicNumPair: SkillMagicNumPair, var time: Int)
