/*
 * Builds a column of eight theme buttons and a photo button, and records the choice in the default
 * preferences for the keyboard to read. A theme button stores its index and clears custom_theme at
 * once. The photo button asks the system for an image. onActivityResult then copies the returned
 * content into private storage and points the preferences at the copy.
 */
package com.quavino.fastkeypad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The theme screen: one of the keyboard's eight built-in backgrounds, or a photo of the user's.
 * It saves what LatinIME.setPortriatKbThemes reads: case_0, custom_theme and the photo's path
 * under "key".
 */
public class InputViewSkin extends Activity {

    /**
     * The buttons follow this array's order, so child 4 shows smoke and the photo button comes
     * last, as child 8.
     */
    static final int[] THEMES = {R.color.bg1, R.color.bg2, R.color.bg3, R.color.bg4,
            R.drawable.smoke, R.color.bg5, R.drawable.bg_bl, R.color.bg7};
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < THEMES.length; i++) {
            final int index = i;
            Button theme = new Button(this);
            theme.setText("Theme " + (i + 1));
            theme.setTextColor(getResources().getColor(R.color.White));
            theme.setBackground(getResources().getDrawable(THEMES[i]));
            theme.setOnClickListener(v -> {
                // Only the index is stored: a case_0 of 3 stands for THEMES[3], which is bg4.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putInt("case_0", index).putBoolean("custom_theme", false).apply();
                Toast.makeText(this, "Theme " + (index + 1) + " set", Toast.LENGTH_SHORT).show();
            });
            layout.addView(theme);
        }
        Button photo = new Button(this);
        photo.setText("Photo");
        photo.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO));
        layout.addView(photo);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty result leaves the saved theme as it
        // was.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Every photo goes to the same file, so a new pick overwrites the last one.
        File file = new File(getFilesDir(), "theme_photo");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read signals the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            Toast.makeText(this, "The photo could not be read", Toast.LENGTH_LONG).show();
            return;
        }
        // The preferences change only after the copy has succeeded, so a failed read keeps the
        // previous theme.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("key", file.getAbsolutePath()).putBoolean("custom_theme", true).apply();
        Toast.makeText(this, "Photo set", Toast.LENGTH_SHORT).show();
    }
}
