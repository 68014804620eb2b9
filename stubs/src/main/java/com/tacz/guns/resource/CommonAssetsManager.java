// Stands in for the gun mod's CommonAssetsManager: its Gson. Gun and attachment data keep the fields of the JSON
// they were read from that they don't declare, and write them out again, so add-ons can read their own fields.
package com.tacz.guns.resource;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.tacz.guns.resource.pojo.data.attachment.AttachmentData;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;

public class CommonAssetsManager {
    private static final Map<Object, JsonObject> SOURCE_JSON = Collections.synchronizedMap(new WeakHashMap<>());

    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ResourceLocation.class, new TypeAdapter<ResourceLocation>() {
                @Override public void write(JsonWriter out, ResourceLocation id) throws IOException { out.value(id.toString()); }
                @Override public ResourceLocation read(JsonReader in) throws IOException { return new ResourceLocation(in.nextString()); }
            }.nullSafe())
            .registerTypeAdapterFactory(new KeepsSourceJson())
            .create();

    private static final class KeepsSourceJson implements TypeAdapterFactory {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() != GunData.class && type.getRawType() != AttachmentData.class) return null;
            TypeAdapter<T> fields = gson.getDelegateAdapter(this, type);
            TypeAdapter<JsonElement> json = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override public void write(JsonWriter out, T value) throws IOException {
                    JsonElement tree = fields.toJsonTree(value);
                    JsonObject source = value == null ? null : SOURCE_JSON.get(value);
                    if (source != null && tree.isJsonObject()) {
                        source.entrySet().forEach(e -> { if (!tree.getAsJsonObject().has(e.getKey())) tree.getAsJsonObject().add(e.getKey(), e.getValue()); });
                    }
                    json.write(out, tree);
                }

                @Override public T read(JsonReader in) throws IOException {
                    JsonElement tree = json.read(in);
                    T value = fields.fromJsonTree(tree);
                    if (value != null && tree.isJsonObject()) SOURCE_JSON.put(value, tree.getAsJsonObject());
                    return value;
                }
            };
        }
    }
}
