// Stand-in replacement for flexbox-layout's FlexDirection constants, written from their callers.
package com.google.android.flexbox;

/**
 * The main-axis directions that callers use. FlexboxLayoutManager lays out rows that wrap, whatever is set.
 */
public interface FlexDirection {

    int ROW = 0;
}
