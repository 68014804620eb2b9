// Stand-in for Minecraft's Scoreboard: objectives and the scores in them.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<String, Map<Objective, Score>> scores = new HashMap<>();

    public Objective addObjective(String name) { return objectives.computeIfAbsent(name, Objective::new); }
    public Objective m_83477_(String name) { return objectives.get(name); }
    /** The objective of that name, made on first use. */
    public Objective m_83469_(String name) { return addObjective(name); }
    public Score m_83471_(String holder, Objective objective) {
        return scores.computeIfAbsent(holder, h -> new HashMap<>()).computeIfAbsent(objective, o -> new Score());
    }
    public void m_83479_(String holder, Objective objective) {
        Map<Objective, Score> mine = scores.get(holder);
        if (mine != null) mine.remove(objective);
    }
}
