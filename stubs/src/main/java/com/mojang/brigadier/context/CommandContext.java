// Stand-in for Brigadier's CommandContext.
package com.mojang.brigadier.context;

import java.lang.invoke.*;
import java.util.*;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        // Brigadier keeps the given map; this copies it, throwing on a null name or value.
        this.source = source; this.input = input; this.arguments = Map.copyOf(arguments);
    }
    public S getSource() { return source; }
    public String getInput() { return input; }

    // Also takes a primitive class (Kotlin's Int::class.java).
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No argument '" + name + "'");
        if (!MethodType.methodType(clazz).wrap().returnType().isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is not a " + clazz);
        }
        return (V) value;
    }
}
