// Stand-in replacement for the android-wheel fork's item text view, written from its callers.
package kankan.wheel.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A wheel item that shows the current colour while it is the wheel's current item, else the default colour.
 */
public class WheelTextView extends TextView {

    private int defaultColor = 0xFFCCCCCC;
    private int currentColor = 0xFF000000;

    public WheelTextView(Context context) {
        super(context);
        setTextColor(defaultColor);
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }

    public void setCurrentColor(int color) {
        currentColor = color;
    }

    void setCurrent(boolean current) {
        setTextColor(current ? currentColor : defaultColor);
    }
}
