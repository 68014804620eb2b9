// Stand-in for ModLauncher's IEnvironment: the launch environment handed to a transformation service.
package cpw.mods.modlauncher.api;

public interface IEnvironment {
}
