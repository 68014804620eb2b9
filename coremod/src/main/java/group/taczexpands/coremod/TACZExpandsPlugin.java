package group.taczexpands.coremod;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;
import cpw.mods.modlauncher.api.IncompatibleEnvironmentException;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class TACZExpandsPlugin implements ITransformationService
{
    private static String[] strings;
    private static void initStrings()
    {
        strings = new String[]{
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{2894442040143751402L,8467307638576286217L}),
            AmmoBoxItemDataAccessorTransformer$TACZExpandsPlugin.N("",new long[]{5380768752853088065L,-1984189183002104013L}),
        };
    }
    static
    {
        initStrings();
    }

    @Override
    public @NotNull String name()
    {
        return strings[0];
    }

    @Override
    public void initialize(IEnvironment environment) {}

    @Override
    public void onLoad(IEnvironment env, Set<String> otherServices) throws IncompatibleEnvironmentException {}

    @Override
    public @NotNull List<ITransformer> transformers()
    {
        System.out.println(strings[1]);
        return List.of(new AmmoBoxItemDataAccessorTransformer(), new AmmoItemDataAccessorTransformer(), new GunItemDataAccessorTransformer());
    }
}
