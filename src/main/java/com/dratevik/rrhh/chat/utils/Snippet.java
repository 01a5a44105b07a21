package com.dratevik.rrhh.chat.utils;

/**
 * A named step of the chat work, started by execute().
 */
public abstract class Snippet {
    protected final String title;
    protected final String subtitle;

    public Snippet(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public abstract void execute();
}
