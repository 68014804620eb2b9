// Stand-in for ModLauncher's ITransformer: votes on a class by name and transforms its tree.
package cpw.mods.modlauncher.api;

import java.util.Set;

public interface ITransformer<T> {
    T transform(T input, ITransformerVotingContext context);

    TransformerVoteResult castVote(ITransformerVotingContext context);

    Set<Target> targets();

    /** Names a class a transformer wants to see. */
    final class Target {
        private final String className;

        private Target(String className) {
            this.className = className;
        }

        public static Target targetClass(String className) {
            return new Target(className);
        }

        public String getClassName() {
            return className;
        }
    }
}
