// Stand-in for the gun mod's animation controller: the animations it knows and the one running on each track.
package com.tacz.guns.client.animation;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AnimationController {
    /** An animation playing on a track since startMillis. */
    public record Running(String name, boolean blending, int playMode, float transitionTime, long startMillis) {}

    private final Set<String> prototypes;
    private final Map<Integer, Running> tracks = new HashMap<>();
    private long updatedMillis;

    public AnimationController(Collection<String> prototypes) { this.prototypes = new TreeSet<>(prototypes); }

    public boolean containPrototype(String name) { return prototypes.contains(name); }

    public void runAnimation(int track, String name, boolean blending, int playMode, float transitionTime) {
        if (!containPrototype(name)) throw new IllegalArgumentException("no animation " + name);
        tracks.put(track, new Running(name, blending, playMode, transitionTime, System.currentTimeMillis()));
    }

    public void stopAnimation(int track) { tracks.remove(track); }

    /** Advances the running animations to now; the stand-in has no bones to move. */
    public void update() { updatedMillis = System.currentTimeMillis(); }

    public Running getRunning(int track) { return tracks.get(track); }
}
