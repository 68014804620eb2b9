// Stand-in for Minecraft's TagParser: reads the text form of a compound ("{a:1,b:\"x\",c:[1,2]}").
package net.minecraft.nbt;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;

public class TagParser {
    private static final SimpleCommandExceptionType BAD = new SimpleCommandExceptionType(new LiteralMessage("Invalid NBT"));
    private final StringReader reader;

    private TagParser(StringReader reader) { this.reader = reader; }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(new StringReader(text));
        CompoundTag tag = p.compound();
        p.reader.skipWhitespace();
        if (p.reader.canRead()) throw BAD.createWithContext(p.reader);
        return tag;
    }

    private CompoundTag compound() throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            reader.skipWhitespace();
            // An empty key is accepted here, so {:1} parses, whereas Minecraft's parser throws a
            // missing-key error.
            String key = reader.readString();
            reader.skipWhitespace();
            reader.expect(':');
            tag.m_128365_(key, value());
            reader.skipWhitespace();
            if (reader.canRead() && reader.peek() == ',') reader.skip(); else break;
            reader.skipWhitespace();
        }
        reader.expect('}');
        return tag;
    }

    private Tag value() throws CommandSyntaxException {
        reader.skipWhitespace();
        char c = reader.peek();
        if (c == '{') return compound();
        // Typed arrays such as [B;1,2] are not recognised: they become a list holding the string
        // B;1 and the int 2, not a byte array tag.
        if (c == '[') {
            reader.skip();
            ListTag list = new ListTag();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                list.add(value());
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') reader.skip(); else break;
            }
            reader.expect(']');
            return list;
        }
        if (c == '"' || c == '\'') return new ValueTag(reader.readQuotedString());
        int start = reader.getCursor();
        while (reader.canRead() && " ,}]".indexOf(reader.peek()) < 0) reader.skip();
        String word = reader.getString().substring(start, reader.getCursor());
        if (word.isEmpty()) throw BAD.createWithContext(reader);
        return new ValueTag(number(word));
    }

    private static Object number(String w) {
        char last = Character.toLowerCase(w.charAt(w.length() - 1));
        String body = w.substring(0, w.length() - 1);
        try {
            switch (last) {
                case 'b': return Byte.parseByte(body);
                // A short suffix yields an Integer with id TAG_INT here, whereas Minecraft makes a
                // short tag.
                case 's': return (int) Short.parseShort(body);
                case 'l': return Long.parseLong(body);
                case 'f': return Float.parseFloat(body);
                case 'd': return Double.parseDouble(body);
                default:
                    if (w.equals("true") || w.equals("false")) return (byte) (w.equals("true") ? 1 : 0);
                    return w.contains(".") ? (Object) Double.parseDouble(w) : (Object) Integer.parseInt(w);
            }
        } catch (NumberFormatException e) {
            return w;
        }
    }
}
