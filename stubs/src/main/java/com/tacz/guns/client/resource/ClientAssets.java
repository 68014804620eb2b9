// Stand-in for the gun mod's client assets: models and animation files by id, as the client's resource packs load them.
package com.tacz.guns.client.resource;

import com.tacz.guns.client.model.DisplayModel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class ClientAssets {
    private static final Map<ResourceLocation, DisplayModel> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, List<String>> ANIMATIONS = new HashMap<>();

    /** The model of that id, or null. */
    public static DisplayModel getModel(ResourceLocation id) { return MODELS.get(id); }

    /** The animation names in the animation file of that id, or null. */
    public static List<String> getAnimations(ResourceLocation id) { return ANIMATIONS.get(id); }

    public static void putModel(ResourceLocation id) { MODELS.put(id, new DisplayModel(id)); }

    public static void putAnimations(ResourceLocation id, String... names) { ANIMATIONS.put(id, List.of(names)); }
}
