package com.talsaro.fitness.aicoach.utils;

import java.util.LinkedList;

/** A queue of at most maxSize items: adding at the front drops the oldest (last) beyond that. */
public class SizedQueue<E> extends LinkedList<E> {
    private final int mMaxSize;

    public SizedQueue(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public void addFirst(E e) {
        super.addFirst(e);
        while (size() > mMaxSize) {
            removeLast();
        }
    }
}
