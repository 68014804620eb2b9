package group.taczexpands.dist

/** When a gun may switch ammo (AmmoConfig.switchAmmoCondition): always, below full, or only when empty. */
enum class AmmoFeedState {
    NONE,
    NOT_FULL,
    EMPTY
}
