// Stand-in for Brigadier's LiteralCommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import java.util.function.*;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement); this.literal = literal;
    }
    @Override public String getName() { return literal; }
    @Override public String getUsageText() { return literal; }

    // Whether the whole word at the cursor is this literal.
    public boolean matches(StringReader reader) {
        String input = reader.getString();
        int end = reader.getCursor() + literal.length();
        return input.startsWith(literal, reader.getCursor()) && (end == input.length() || input.charAt(end) == ' ');
    }

    @Override public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        if (!matches(reader)) throw new SimpleCommandExceptionType(new LiteralMessage("Expected literal " + literal)).createWithContext(reader);
        // Records no node in the context, unlike Brigadier, which calls withNode with the
        // literal's text range after moving the cursor.
        reader.setCursor(reader.getCursor() + literal.length());
    }
}
