package group.taczexpands.dist;

import org.jetbrains.annotations.NotNull;

public interface ItemFilter {
    boolean matches(@NotNull PlayerContext playerContext);
}
