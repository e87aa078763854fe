// Stand-in for the axhive logging library: keeps the last lines in memory.
package com.axhive.logging;

import java.util.LinkedList;

public class SaveLastLogger extends Log {
    private static final int MAX_LINES = 200;
    private final LinkedList<String> lines = new LinkedList<>();

    @Override
    protected synchronized void write(int priority, Class<?> cls, String message) {
        lines.add(tag(cls) + ": " + message);
        if (lines.size() > MAX_LINES) {
            lines.removeFirst();
        }
    }

    public synchronized String getLastLogs() {
        return String.join("\n", lines);
    }
}
