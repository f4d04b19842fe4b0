// Stand-in replacement for the android-wheel fork's adapter type, written from its callers.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * Returns the view of the item, reusing cachedView when given, or null for an index out of range.
     */
    View getItem(int index, View cachedView, ViewGroup parent);
}
