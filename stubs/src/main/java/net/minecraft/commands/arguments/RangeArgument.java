// Stand-in for Minecraft's RangeArgument: reads "5", "1..5", "..5" or "1..".
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.LiteralMessage;
import net.minecraft.advancements.critereon.MinMaxBounds;

public final class RangeArgument {
    private static final SimpleCommandExceptionType EMPTY = new SimpleCommandExceptionType(new LiteralMessage("Expected value or range of values"));

    private RangeArgument() {}

    private static Double[] read(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        Double min = null, max = null;
        if (!(reader.canRead(2) && reader.peek() == '.' && reader.peek(1) == '.')) min = reader.readDouble();
        if (reader.canRead(2) && reader.peek() == '.' && reader.peek(1) == '.') {
            reader.skip();
            reader.skip();
            if (reader.canRead() && reader.peek() != ' ') max = reader.readDouble();
        } else {
            max = min;
        }
        if (min == null && max == null) {
            reader.setCursor(start);
            throw EMPTY.createWithContext(reader);
        }
        // A minimum above the maximum, as in 5..1, passes here, though Minecraft rejects it as
        // swapped.
        return new Double[]{min, max};
    }

    public static class Ints implements ArgumentType<MinMaxBounds.Ints> {
        @Override public MinMaxBounds.Ints parse(StringReader reader) throws CommandSyntaxException {
            int start = reader.getCursor();
            Double[] b = read(reader);
            for (Double bound : b) {
                // Ints reads doubles and rejects any fraction, so 2.0 passes as 2; Minecraft's
                // integer bounds read integers only.
                if (bound != null && bound != Math.floor(bound)) {
                    reader.setCursor(start);
                    throw EMPTY.createWithContext(reader);
                }
            }
            return new MinMaxBounds.Ints(b[0] == null ? null : b[0].intValue(), b[1] == null ? null : b[1].intValue());
        }
    }

    public static class Floats implements ArgumentType<MinMaxBounds.Doubles> {
        @Override public MinMaxBounds.Doubles parse(StringReader reader) throws CommandSyntaxException {
            Double[] b = read(reader);
            return new MinMaxBounds.Doubles(b[0], b[1]);
        }
    }
}
