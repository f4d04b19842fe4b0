// Stand-in replacement for flexbox-layout's FlexWrap constants, written from their callers.
package com.google.android.flexbox;

/**
 * The wrap modes that callers use. FlexboxLayoutManager lays out rows that wrap, whatever is set.
 */
public interface FlexWrap {

    int WRAP = 1;
}
