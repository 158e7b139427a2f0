/*
 * Shows the settings screen built from R.xml.prefs, and the preferences it changes are written to
 * the default shared preferences.
 */
package com.quavino.fastkeypad;

import android.os.Bundle;

/**
 * The keyboard's settings screen; LatinIME reads the same keys from the default preferences.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs);
    }
}
