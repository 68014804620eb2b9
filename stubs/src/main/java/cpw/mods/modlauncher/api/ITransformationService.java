// Stand-in for ModLauncher's ITransformationService: a service ModLauncher finds through java.util.ServiceLoader.
package cpw.mods.modlauncher.api;

import java.util.List;
import java.util.Set;

public interface ITransformationService {
    String name();

    void initialize(IEnvironment environment);

    void onLoad(IEnvironment env, Set<String> otherServices) throws IncompatibleEnvironmentException;

    @SuppressWarnings("rawtypes")
    List<ITransformer> transformers();
}
