// Stand-in replacement for flexbox-layout's JustifyContent constants, written from their callers.
package com.google.android.flexbox;

/**
 * The main-axis alignments that callers use. FlexboxLayoutManager lays out rows that wrap, whatever is set.
 */
public interface JustifyContent {

    int FLEX_START = 0;
}
