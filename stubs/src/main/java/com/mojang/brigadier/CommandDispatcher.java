// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.*;
import com.mojang.brigadier.exceptions.*;
import com.mojang.brigadier.tree.*;
import java.util.*;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Returns the child stored under the name, which after a merge with an existing literal is
        // that earlier node; Brigadier returns the newly built node.
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    private static CommandSyntaxException error(String text, StringReader reader) {
        return new SimpleCommandExceptionType(new LiteralMessage(text)).createWithContext(reader);
    }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContextBuilder<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw error(context.getNodes().isEmpty() ? "Unknown command" : "Incorrect argument for command", reader);
        }
        if (context.getCommand() == null) throw error("Unknown or incomplete command", reader);
        return context.getCommand().run(context.build(reader.getString()));
    }

    public ParseResults<S> parse(String command, S source) { return parse(new StringReader(command), source); }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
    }

    // Tries the usable children at the cursor (the literal naming the next word, else the argument nodes),
    // descends after each success and keeps the best outcome: read to the end, then error-free, then further.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> context) {
        List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            if (!(child instanceof LiteralCommandNode)) candidates.add(child);
            else if (((LiteralCommandNode<S>) child).matches(original)) { candidates = List.of(child); break; }
        }
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : candidates) {
            CommandContextBuilder<S> found = context.copy();
            StringReader reader = new StringReader(original);
            try {
                // A RuntimeException thrown by an argument escapes parsing here, whereas Brigadier
                // wraps it in a CommandSyntaxException.
                child.parse(reader, found);
                if (reader.canRead() && reader.peek() != ' ') throw error("Expected whitespace to end one argument", reader);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            found.withNode(child).withCommand(child.getCommand());
            ParseResults<S> result = new ParseResults<>(found, reader, Map.of());
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, found);
            }
            if (best == null || rank(result) > rank(best)) best = result;
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    /**
     * Ties on reaching the end and on being error-free are broken by cursor, so the candidate that
     * read further wins; Brigadier keeps the first such candidate in order.
     */
    private static long rank(ParseResults<?> r) {
        return (r.getReader().canRead() ? 0 : 4L << 32) + (r.getExceptions().isEmpty() ? 2L << 32 : 0) + r.getReader().getCursor();
    }

    // Usage lines ("name <arg> <arg2>") of every executable path below the node.
    public String[] getAllUsage(CommandNode<S> node, S source, boolean restricted) {
        List<String> result = new ArrayList<>();
        usage(node, source, result, null, restricted);
        return result.toArray(new String[0]);
    }

    private void usage(CommandNode<S> node, S source, List<String> result, String prefix, boolean restricted) {
        for (CommandNode<S> child : node.getChildren()) {
            if (restricted && !child.canUse(source)) continue;
            String line = prefix == null ? child.getUsageText() : prefix + " " + child.getUsageText();
            if (child.getCommand() != null) result.add(line);
            usage(child, source, result, line, restricted);
        }
    }
}
