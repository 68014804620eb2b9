// Stand-in for Minecraft's EntityArgument: one player, by name or as "@s" (the source) or "@p".
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        String selector = ctx.getArgument(name, String.class);
        CommandSourceStack source = ctx.getSource();
        ServerPlayer player = null;
        // Here @p is the first listed player, not the one nearest the source as in Minecraft;
        // other selectors like @a are treated as names.
        if (selector.equals("@s") && source.getEntity() instanceof ServerPlayer self) player = self;
        else if (selector.equals("@p")) player = source.getServer().m_6846_().m_11314_().stream().findFirst().orElse(null);
        else player = source.getServer().m_6846_().getPlayerByName(selector);
        if (player == null) throw NO_PLAYER.create();
        return player;
    }
}
