// Stand-in for Brigadier's CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        // Never records a stack trace; Brigadier does unless its ENABLE_STACK_TRACES flag is off.
        super(message.getString(), null, false, false);
        this.message = message; this.input = input; this.cursor = cursor;
    }
    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }
    public CommandSyntaxException(Message message) { this(null, message); }
    public CommandSyntaxException(String message) { this(new LiteralMessage(message)); }

    // "<message> at position 4: a b <--[HERE]", with up to ten characters of input before the cursor.
    @Override public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int at = Math.min(input.length(), cursor);
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
