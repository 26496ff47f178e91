package me.frep.vulcan.spigot;

import java.util.LinkedList;

/**
 * A list of at most so many elements: adding one more drops the oldest.
 */
public class EvictingList<T> extends LinkedList<T> {
    private final int maxSize;

    public EvictingList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public boolean add(T element) {
        if (size() >= maxSize) {
            removeFirst();
        }
        return super.add(element);
    }

    public boolean isFull(Object... args) {
        return size() >= maxSize;
    }
}
