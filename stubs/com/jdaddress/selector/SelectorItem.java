// Stand-in replacement for the jdaddress selector's item type, written from its callers.
package com.jdaddress.selector;

/**
 * One choice of one level: the name shown, and the object (such as a code) it stands for.
 */
public interface SelectorItem {

    String getName();

    Object getObject();
}
