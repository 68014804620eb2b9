// Stand-in for Minecraft's text Component: plain text.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Component {
    private final String text;
    protected Component(String text) { this.text = text; }

    public static Component m_237113_(String text) { return new Component(text); }
    public String getString() { return text; }
    @Override public String toString() { return text; }

    public static class Serializer {
        /** Reads a JSON text component: a string, {"text": ..., "extra": [...]} or an array of those. */
        public static Component fromJson(String json) {
            return new Component(text(JsonParser.parseString(json)));
        }
        private static String text(JsonElement e) {
            if (e.isJsonPrimitive()) return e.getAsString();
            StringBuilder sb = new StringBuilder();
            if (e.isJsonArray()) { e.getAsJsonArray().forEach(x -> sb.append(text(x))); return sb.toString(); }
            // Only text and extra are read, so a translate or keybind component gives empty text,
            // unlike Minecraft's serializer.
            var o = e.getAsJsonObject();
            if (o.has("text")) sb.append(o.get("text").getAsString());
            if (o.has("extra")) o.getAsJsonArray("extra").forEach(x -> sb.append(text(x)));
            return sb.toString();
        }
    }
}
