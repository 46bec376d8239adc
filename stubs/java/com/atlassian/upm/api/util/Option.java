// Stand-in for the option type of the UPM and Jira APIs (stubs/), written for the Gantt plug-in; not their code.
package com.atlassian.upm.api.util;

/** A value that may be absent. */
public final class Option<T> {
    private final T value;

    private Option(T value) {
        this.value = value;
    }

    public static <T> Option<T> option(T value) {
        return new Option<>(value);
    }

    public static <T> Option<T> none() {
        return new Option<>(null);
    }

    public boolean isDefined() {
        return value != null;
    }

    public T get() {
        if (value == null) {
            throw new java.util.NoSuchElementException("none");
        }
        return value;
    }

    public T getOrNull() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "none()" : "some(" + value + ")";
    }
}
