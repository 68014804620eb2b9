package group.taczexpands.dist

/**
 * Equality and hashing cover both fields, so one skill with different numbers gives distinct
 * pairs.
 */
data class SkillMagicNumPair(val skill: TriggerHandler, val magicNum: Int)
