/*
 * Mutable pair of a display name and an int image resource id, with plain getters and setters and
 * no checks.
 */
package com.ralbedor.healthservicedoctor.vo;

/**
 * 功能模块（名称和图标）
 */
public class ModuleData {
    private String name;
    /**
     * Reads 0 until setImageResourceId is called, because an int field cannot be null.
     */
    private int imageResourceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }
}
