// Stand-in for ModLauncher's ITransformerVotingContext: tells a transformer which class is being loaded.
package cpw.mods.modlauncher.api;

public interface ITransformerVotingContext {
    String getClassName();
}
