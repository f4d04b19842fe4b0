/*
 * Groups contacts under one named label for an expandable list. getChildList and getContactDatas
 * return the same mutable list, so adding through one shows in the other. isInitiallyExpanded
 * returns false, so the group starts collapsed.
 */
package com.ralbedor.healthservicedoctor.vo;

import com.ralbedor.healthservicedoctor.recyclerviewexpandable.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class PeopleLabel implements Parent<ContactData> {
    /**
     * Created with the object, so it is never null; the name comes only from the constructor.
     */
    private List<ContactData> mContactDatas = new ArrayList<>();
    private String name;

    public PeopleLabel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<ContactData> getContactDatas() {
        return mContactDatas;
    }

    @Override
    public List<ContactData> getChildList() {
        return mContactDatas;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }

}
