// Stand-in replacement for the jdaddress selector's submit listener, written from its callers.
package com.jdaddress.selector.listener;

import com.jdaddress.selector.SelectorItem;

import java.util.List;

public interface SelectorSubmitListener {

    /** The picked item of each level, from the first level down. */
    void onSelected(List<SelectorItem> selectorItems);
}
