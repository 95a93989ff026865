/*
 * Adapts a captured value and an integer selector to the single-argument Function interface; each
 * apply call forwards the captured value and its argument to one of four static helpers chosen by
 * the selector.
 */
package com.google.common.graph;

import com.google.common.base.Function;

/** Function that dispatches to a graph-connection helper selected by {@code c}. */
public final class i_2 implements Function {
    public final Object d;
    public final int c;

    public i_2(Object obj, int i) {
        this.c = i;
        this.d = obj;
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.c;
        switch (i) {
            case 0:
                return DirectedGraphConnections.a(this.d, obj);
            case 1:
                return DirectedGraphConnections.c(this.d, obj);
            case 2:
                return DirectedGraphConnections.b(this.d, (DirectedGraphConnections.NodeConnection) obj);
            // Selectors 0 to 2 pick a DirectedGraphConnections helper, and every other value,
            // including negatives, falls through to the UndirectedGraphConnections one.
            default:
                return UndirectedGraphConnections.a(this.d, obj);
        }
    }
}
