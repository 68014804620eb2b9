package group.taczexpands.dist;

public interface SpeedAccessor {
    void taczexpands$setSpeed(float value);
}
