/*
 * Lets a model item act as an expandable parent: it supplies its children and whether it starts
 * expanded.
 */
package com.ralbedor.healthservicedoctor.recyclerviewexpandable.model;

import java.util.List;

public interface Parent<C> {
    List<C> getChildList();

    boolean isInitiallyExpanded();
}
