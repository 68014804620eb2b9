// Stand-in for Brigadier's CommandNode.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import java.util.*;
import java.util.function.*;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement == null ? s -> true : requirement;
    }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }

    // A child named like an existing one is merged into it (its command and children are added).
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.putIfAbsent(node.getName(), node);
        if (existing == null) return;
        if (node.command != null) existing.command = node.command;
        for (CommandNode<S> child : node.getChildren()) existing.addChild(child);
    }

    public abstract String getName();
    public abstract String getUsageText();
    // Consumes this node's text at the cursor, recording any value in the context.
    public abstract void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException;
}
