package com.talsaro.fitness.aicoach.yjs;

/** Takes one answer of the coach's network calls. */
public interface Consumer<T> {
    void accept(T t);
}
