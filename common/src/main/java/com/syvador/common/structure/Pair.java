/*
 * Immutable holder of two values of any types. create is a static factory that matches the
 * constructor, and null members are allowed.
 */
package com.syvador.common.structure;

/**
 * 二元组
 */
public class Pair<A, B> {

    private final A first;

    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
