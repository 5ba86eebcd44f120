// Stand-in of the core library's interval: a range from a left (lower) to a right (upper) edge.
package com.quadetro.plugin.TheCore.Common.Tuples;

public class Interval<T extends Comparable<T>> {

    private final T left;
    private final T right;

    public Interval(T left, T right) {
        this.left = left;
        this.right = right;
    }

    public boolean isValueInIncludingEdges(T value) {
        return left.compareTo(value) <= 0 && right.compareTo(value) >= 0;
    }

    public boolean isLeftEdge(T value) {
        return left.compareTo(value) == 0;
    }

    public boolean isRightEdge(T value) {
        return right.compareTo(value) == 0;
    }
}
