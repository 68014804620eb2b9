// Stand-in for ModLauncher's IncompatibleEnvironmentException: a service refusing the launch environment.
package cpw.mods.modlauncher.api;

public class IncompatibleEnvironmentException extends Exception {
}
