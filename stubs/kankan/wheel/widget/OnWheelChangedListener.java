// Stand-in replacement for the android-wheel fork's change listener, written from its callers.
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
