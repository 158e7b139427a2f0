/*
 * A platform Switch, unlike AndroidX's SwitchCompat, which extends CompoundButton.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.Switch;

/**
 * Stand-in for the AndroidX switch, which is not served here: a plain platform Switch.
 */
public class SwitchCompat extends Switch {

    public SwitchCompat(Context context) {
        super(context);
    }
}
