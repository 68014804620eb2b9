package group.taczexpands.dist;

import java.util.ArrayList;

public interface ExtraTracksAccessor {
    ArrayList<Integer> taczexpands$getExtraTracks();
}
