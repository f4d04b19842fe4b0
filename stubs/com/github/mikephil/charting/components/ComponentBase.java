// Plain stand-in for MPAndroidChart's chart-part base (a renderer, not rebuilt): keeps the enabled flag.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
