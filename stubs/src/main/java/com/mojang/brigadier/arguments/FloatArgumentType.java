// Stand-in for Brigadier's FloatArgumentType.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;

public class FloatArgumentType implements ArgumentType<Float> {
    public static FloatArgumentType floatArg() { return new FloatArgumentType(); }
    public static float getFloat(CommandContext<?> context, String name) { return context.getArgument(name, Float.class); }
    /**
     * Unbounded: overlong digits give Infinity, which Brigadier's floatArg rejects.
     */
    @Override public Float parse(StringReader reader) throws CommandSyntaxException { return reader.readFloat(); }
}
