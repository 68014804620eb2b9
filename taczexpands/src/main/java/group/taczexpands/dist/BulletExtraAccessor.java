package group.taczexpands.dist;

/**
 * Added to the gun mod's kinetic bullet by MixinEntityKineticBullet: the hits it made, and the
 * hook that hands them on when the bullet is discarded.
 */
public interface BulletExtraAccessor {
    GunHitTracker taczexpands$getBulletExtraData();

    void taczexpands$onDiscard();
}
