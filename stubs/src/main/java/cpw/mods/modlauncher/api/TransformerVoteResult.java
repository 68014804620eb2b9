// Stand-in for ModLauncher's TransformerVoteResult: a transformer's answer to whether it will transform a class.
package cpw.mods.modlauncher.api;

public enum TransformerVoteResult {
    YES,
    NO
}
