// Stand-in replacement for flexbox-layout's AlignItems constants, written from their callers.
package com.google.android.flexbox;

/**
 * The cross-axis alignments that callers use. FlexboxLayoutManager lays out rows that wrap, whatever is set.
 */
public interface AlignItems {

    int STRETCH = 4;
}
