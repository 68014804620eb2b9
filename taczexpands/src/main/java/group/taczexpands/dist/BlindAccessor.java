package group.taczexpands.dist;

/**
 * Added to every LivingEntity by MixinLivingEntity: its jumping flag and the server tick until
 * which it sees nothing.
 */
public interface BlindAccessor {
    boolean taczexpands$isJumping();

    void taczexpands$setBlindTime(int until);
}
