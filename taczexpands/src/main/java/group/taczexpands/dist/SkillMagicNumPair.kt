package group.taczexpands.dist

/**
 * Equality and hashing cover both fields, so one skill in different slots gives distinct
 * pairs.
 */
data class SkillMagicNumPair(val skill: TriggerHandler, val slot: Int)
