package com.talsaro.fitness.base.function;

/** Takes the outcome of an asynchronous call: a result, or an error message. */
public interface ResultConsumer<T> {
    void accept(T t);
}
