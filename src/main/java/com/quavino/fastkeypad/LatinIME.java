/*
 * Runs an Android input method that offers Urdu, English and Arabic soft keyboards with a
 * suggestion strip, switchable backgrounds, an emoji popup and a learned user dictionary. Taps
 * arrive in onKey, and hardware keys arrive through onKeyDown and translateKeyDown. Printable
 * characters go to handleCharacter, which grows mComposing. updatePredictions then queries the
 * bundled dictionary and the user dictionary, or a database in Easy Urdu mode, and hands the
 * results to CandidateView through setSuggestions. Picking a suggestion goes through
 * pickSuggestionManually into commitTyped. The lngCode language code, mirrored in the
 * INPUT_LANGUAGE preference, and the candidates flag are shared by most methods. onCreate,
 * onInitializeInterface, onCreateInputView and onCreateCandidatesView must all run before the key
 * handlers, which use the views and keyboards they build.
 */
package com.quavino.fastkeypad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import com.quavino.fastkeypad.auto.urdu.dictionary.keyboard.DatabaseAccess;
import com.facebook.ads.AdView;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One instance serves as the input method service and as the listener for keyboard actions,
 * preference changes, strip button clicks and the Easy Urdu toggle, so every callback shares the
 * fields below.
 */
@SuppressLint("NewApi")
public class LatinIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    TextView settings_text, contact_text, theme_text, toggleText;
    ToggleButton easyUrdu;
    SwitchCompat easyUrduSwitch;
    Drawable mSavedTheme;
    Drawable mDrawableTheme;
    Bitmap mCustomTheme = null;
    Boolean customTheme;
    /**
     * Set by onConfigurationChanged. onStartInputView reapplies the saved background only while
     * this is true.
     */
    private boolean isPortrait = true;

    /**
     * Custom key codes emitted by keyboard layouts: onKey shows mGuftarKeyboard for the first and
     * returns to mUrduKeyboard, relabelling the language text, for the second.
     */
    private final int
            KEYCODE_HUSNEGUFTAR = -199,
            KEYCODE_BACK_TO_URDU = -259;


    private ImageView emoji;
    private TextView language_text;
    int screenHeight;
    private int mInputViewheight;
    private LinearLayout toggleLayout;
    private ImageView theme;
    ImageView rateUs;

    // Index of the next built-in theme picked by the theme button
    int themeIndex = 0;


    /**
     * Numeric keyboard for every languages
     */
    private LatinKeyboard enSymbolsKeyboard;
    /**
     * Second English symbols page; handleShift flips between it and enSymbolsKeyboard.
     */
    private LatinKeyboard enSymbolsCKeyboard;
    /**
     * Urdu symbol pages; handleChange flips between the two, and handleModeChange enters the first
     * from any letter keyboard.
     */
    private LatinKeyboard urSymbolsKeyboard;
    private LatinKeyboard urSymbolsCKeyboard;

    static final boolean PROCESS_HARD_KEYS = true;
    /**
     * commitTextAsIs treats this code as the end of a word, which may add the word to the user
     * dictionary, and onPress never shows a preview for it.
     */
    static final int ASCII_SPACE = 0x20;

    Context mContext;

    static final boolean DEBUG = false;

    private InputMethodManager mInputMethodManager;

    private LatinKeyboard mGuftarKeyboard;
    private LatinKeyboardView mInputView;
    private CandidateView mCandidateView;
    /**
     * Editor-supplied completions, kept only while mCompletionOn is true; pickSuggestionManually
     * indexes into this array.
     */
    private CompletionInfo[] mCompletions;

    /**
     * Word currently being typed, mirrored to the editor as composing text; it is emptied on
     * commit, on cursor moves away from it, and at input start and finish.
     */
    private StringBuilder mComposing = new StringBuilder();
    /**
     * Per-field switch set in onStartInput (off for passwords and number fields). handleCharacter
     * only builds words when it is on, and the Easy Urdu lookup also requires it.
     */
    private boolean mPredictionOn;
    /**
     * User preference "prefPrediction"; the dictionary lookup in updatePredictions depends on it
     * instead of mPredictionOn.
     */
    private boolean mPredictionOnPref;
    /**
     * True only for auto-complete fields in fullscreen mode, where editor completions replace
     * dictionary suggestions.
     */
    private boolean mCompletionOn;
    /**
     * Lets onInitializeInterface skip rebuilding every keyboard when the maximum width has not
     * changed.
     */
    private int mLastDisplayWidth;
    /**
     * True while the locked English shift keyboard is up; when it is false, onKey returns to lower
     * case after one capital A–Z.
     */
    private boolean mCapsLock;
    private boolean mCapsLocked;
    /**
     * Hardware meta key state fed through MetaKeyKeyListener; it survives a restarted input
     * session but is reset for a new one.
     */
    private long mMetaState;

    private boolean mVibrate;
    private boolean mSound;
    private boolean mPreview;

    private LatinKeyboard mEngKeyboard;
    private LatinKeyboard mEngKeyboardShift;
    private LatinKeyboard mEngKeyboardC;
    private LatinKeyboard mArabicKeyboard;
    private LatinKeyboard mUrduKeyboard;
    private LatinKeyboard mUrduKeyboardC;
    /**
     * Chosen in onStartInput from the field's input class and given the field's IME options; the
     * view's visible keyboard is set separately by setKeyboardLanguage.
     */
    private LatinKeyboard mCurKeyboard;
    private LatinKeyboard custom;
    /**
     * changeCandidateLayout shows exactly one of these two containers, chosen by the candidates
     * flag.
     */
    private LinearLayout mCandidateViewContainer, mCustomViewContainer;

    AdView adView;
    ImageView addCustomeView;

    /**
     * True while the second Urdu letter page is up; onKey returns to the main page after one
     * character.
     */
    private boolean urShift = false;
    private int count = 0;
    private String portraitThemePreference;
    private String landScapeThemePreference;
    /**
     * Active language: 0 Urdu, 1 English, 2 Arabic; any other value gets the English keyboard. It
     * is read from INPUT_LANGUAGE and reread by setSuggestions().
     */
    private int lngCode = 0;
    private String mUserComposing = "";
    /**
     * Set to "ADD_SPACE" by pickSuggestionManually so commitTyped appends a space to the chosen
     * word, then cleared once a suggestion is committed.
     */
    private String mAutoSpace = "";

    /**
     * Last raw result list, either from the bundled dictionary or from the Easy Urdu database.
     */
    List<String> suggestions = null;
    /**
     * Merged suggestions from the last dictionary lookup, user words first; searchList checks it
     * before a word is learned.
     */
    List<String> mSuggestions = new ArrayList<>();

    /**
     * Tracks whether showCustom put the custom keyboard up; onStartInputView and hideCustom reset
     * it.
     */
    Boolean customViewShown = false;

    /**
     * Characters from string resources; onKey commits the pending word before a plain separator,
     * while special separators go through handleCharacter.
     */
    private String mWordSeparators;
    private String mSpecialSeparators;
    private Dictionary mDictionary;


    private boolean mAutoCompletionOn;

    private UserDictionary dict;
    /**
     * User-dictionary words seen in any lookup, appended on every keystroke with duplicates;
     * removeWordFromDictionary offers removal only for words found here.
     */
    private static List<String> wordContainsList = new ArrayList<>();
    private List<String> mPredictions;
    private String[][] mWordChoices;

    /**
     * Shared preference editor; several methods replace it with a fresh one before writing.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences mSharedPreferences;

    ImageView kbTheme, customeAd;
    ImageView settings;
    PopupWindow popupWindow;

    /**
     * Easy Urdu mode, persisted as "easy_urdu"; together with lngCode 1 it routes lookups to the
     * database.
     */
    private Boolean mEasyUrdu = false;

    private String[] enWords;

    /**
     * Chooses the visible strip container: true shows suggestions, false shows the custom view
     * container.
     */
    private Boolean candidates = false;
    private Boolean inputview = false;

    private String[] urWords;

    /**
     * Reads the stored language and Easy Urdu flag, registers for preference changes, and loads
     * the separators, the bundled dictionary, the word arrays and the user dictionary. Later
     * callbacks rely on all of these.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate() {
        super.onCreate();
        popupWindow = new PopupWindow();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = mSharedPreferences.edit();
        // Registration lets changes written by the settings screen, or by this service itself,
        // reach onSharedPreferenceChanged, which reloads the feedback and prediction flags.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        Log.d("haan", mSharedPreferences.getString("key", ""));
        lngCode = mSharedPreferences.getInt("INPUT_LANGUAGE", 0);
        mEasyUrdu = mSharedPreferences.getBoolean("easy_urdu", false);

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mWordSeparators = getResources().getString(R.string.word_separators);
        mSpecialSeparators = getResources().getString(R.string.special_separators);

        // Bundled word list from a raw resource; updatePredictions asks it for prefix completions
        // of the composing word.
        mDictionary = Dictionary.getInstance(getResources().openRawResource(R.raw.dict_en_ur));
        enWords = getResources().getStringArray(R.array.en_words);
        mContext = this;
        urWords = getResources().getStringArray(R.array.ur_words);

        dict = new UserDictionary(mContext);
    }

    /**
     * Builds every keyboard from its XML layout. On the first call mUrduKeyboard is still null, so
     * the width check is skipped; later calls rebuild only when getMaxWidth changed, such as after
     * rotation.
     */
    @Override
    public void onInitializeInterface() {
        if (mUrduKeyboard != null) {
            final int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth) return;
            mLastDisplayWidth = displayWidth;
        }
        // Rebuilding creates new keyboard objects, and methods such as handleShift compare by
        // identity, so the view must be pointed at the new objects (setKeyboardLanguage does this
        // on the next input view start).
        mArabicKeyboard = new LatinKeyboard(this, R.xml.qwerty_ar);
        mUrduKeyboard = new LatinKeyboard(this, R.xml.qwerty_ur);
        mUrduKeyboardC = new LatinKeyboard(this, R.xml.qwerty_ur_c);
        urSymbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_ur);
        urSymbolsCKeyboard = new LatinKeyboard(this, R.xml.symbols_ur2);
        enSymbolsKeyboard = new LatinKeyboard(this, R.xml.symbols_eng);
        enSymbolsCKeyboard = new LatinKeyboard(this, R.xml.symbols_eng2);
        mEngKeyboard = new LatinKeyboard(this, R.xml.qwerty_eng);
        mEngKeyboardC = new LatinKeyboard(this, R.xml.qwerty_eng_c);
        mEngKeyboardShift = new LatinKeyboard(this, R.xml.qwerty_eng_shift);
        custom = new LatinKeyboard(this, R.xml.custom);
        mGuftarKeyboard = new LatinKeyboard(this, R.xml.specialwords);
    }

    /**
     * Inflates the keyboard view and loads all preference flags. It then shows the keyboard for
     * the saved language, applies the saved background, and creates the emoji popup anchored to
     * the new view. Previews start disabled because onPress turns them on per key.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateInputView() {
        inputview = true;

        mInputView = (LatinKeyboardView) getLayoutInflater().inflate(
                R.layout.input, null);
        mInputView.setOnKeyboardActionListener(this);
        loadPreferences(mSharedPreferences);
        loadPreviewPreferences(mSharedPreferences);
        loadAutocompletionPreferences(mSharedPreferences);
        loadPredictionPreferences(mSharedPreferences);
        setKeyboardLanguage();
        setPortriatKbThemes();
        mInputView.setPreviewEnabled(false);

        // Any popup still open from an older view is dismissed before the view is replaced.
        if (popupWindow.isShowing()) popupWindow.dismiss();
        // The emoji popup is recreated for each new input view, so emojiKeyboardPopUp always
        // anchors to the current one.
        popup = new EmojiconsPopup(mInputView, this);

        popup.setSizeForSoftKeyboard();
        popup.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return mInputView;
    }

    /**
     * Inflates the strip above the keys with emoji, theme and settings buttons, a language label,
     * the Easy Urdu toggle and two containers. A new CandidateView is added to the suggestions
     * container.
     */
    @Override
    public View onCreateCandidatesView() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.candidates, null);
        emoji = view.findViewById(R.id.emoji);
        kbTheme = view.findViewById(R.id.themes);
        settings = view.findViewById(R.id.settings);


        // Each tap applies the background at themeIndex, stores that index as case_0 for
        // setPortriatKbThemes, and advances, wrapping from 7 to 0. For example, index 2 shows bg3,
        // stores 2 and moves to 3. themeIndex starts at 0 for each service instance, whatever
        // case_0 holds.
        kbTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing custom_theme makes setPortriatKbThemes use the stored index instead of
                // an image file.
                editor.putBoolean("custom_theme", false).apply();

                switch (themeIndex) {
                    case 0:
                        mInputView.setBackgroundColor(getResources().getColor(R.color.bg1));
                        editor.putInt("case_0", 0);
                        editor.apply();
                        themeIndex = 1;
                        break;
                    case 1:
                        mInputView.setBackgroundColor(getResources().getColor(R.color.bg2));
                        editor.putInt("case_0", 1);
                        editor.apply();
                        themeIndex = 2;
                        break;
                    case 2:
                        mInputView.setBackgroundColor(getResources().getColor(R.color.bg3));
                        editor.putInt("case_0", 2);
                        editor.apply();
                        themeIndex = 3;
                        break;
                    case 3:
                        mInputView.setBackgroundColor(getResources().getColor(R.color.bg4));
                        editor.putInt("case_0", 3);
                        editor.apply();
                        themeIndex = 4;
                        break;
                    case 4:
                        mInputView.setBackground(getResources().getDrawable(R.drawable.smoke));
                        editor.putInt("case_0", 4);
                        editor.apply();
                        themeIndex = 5;
                        break;
                    case 5:
                        mInputView.setBackgroundColor(getResources().getColor(R.color.bg5));
                        editor.putInt("case_0", 5);
                        editor.apply();
                        themeIndex = 6;
                        break;
                    case 6:
                        mInputView.setBackground(getResources().getDrawable(R.drawable.bg_bl));
                        editor.putInt("case_0", 6);
                        editor.apply();
                        themeIndex = 7;
                        break;
                    case 7:
                        mInputView.setBackgroundColor(getResources().getColor(R.color.bg7));
                        editor.putInt("case_0", 7);
                        editor.apply();
                        themeIndex = 0;
                        break;
                }


            }
        });

        settings.setOnClickListener(this);
        language_text = view.findViewById(R.id.input_language_text);
        toggleLayout = view.findViewById(R.id.toggle_layout);
        // The label follows lngCode; any code other than 0, 1 or 2 leaves the inflated text.
        if (lngCode == 0) {
            language_text.setText(R.string.label_urdu);
        } else if (lngCode == 1) {
            language_text.setText(R.string.eng_ime);
        } else if (lngCode == 2) {
            toggleLayout.setVisibility(View.INVISIBLE);
            language_text.setText(R.string.arabic);
        }

        customeAd = view.findViewById(R.id.custom_ad);
        easyUrdu = view.findViewById(R.id.easy_urdu);


        toggleText = view.findViewById(R.id.toggle_text);
        // The saved state is applied before the listener is attached, so this setChecked does not
        // trigger onCheckedChanged or rewrite preferences.
        easyUrdu.setChecked(switchCompatePreferences());
        emoji.setOnClickListener(this);
        customeAd.setOnClickListener(this);


        easyUrdu.setOnCheckedChangeListener(this);


        mCandidateViewContainer = view.findViewById(R.id.candidates_scroll);
        mCustomViewContainer = view.findViewById(R.id.custome_view);
        changeCandidateLayout();
        // The Easy Urdu toggle is visible only for English and for unknown codes, because the
        // database route applies only when lngCode is 1.
        if (lngCode == 0) {
            toggleLayout.setVisibility(View.INVISIBLE);
        } else if (lngCode == 2) {
            toggleLayout.setVisibility(View.INVISIBLE);
        } else {
            toggleLayout.setVisibility(View.VISIBLE);
        }
        // The view is given this service so that it can call back into it.
        mCandidateView = new CandidateView(this);
        mCandidateView.setService(this);
        // The container is added after showing the candidates area, and setSuggestions later fills
        // the CandidateView.
        setCandidatesViewShown(true);
        mCandidateView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCandidateViewContainer.addView(mCandidateView);

        return view;
    }

    /**
     * Reads "switch_compat" (default false), sets the toggle label to match, and returns the
     * stored state for setChecked.
     */
    private boolean switchCompatePreferences() {

        boolean switchCompat = mSharedPreferences.getBoolean("switch_compat", false);
        if (switchCompat == true) {
            toggleText.setText("Easy Urdu");
            toggleText.setTextColor(this.getResources().getColor(R.color.White));
        } else {
            toggleText.setTextColor(this.getResources().getColor(R.color.White));
            toggleText.setText("English");
        }

        return switchCompat;
    }

    /**
     * Callers set the candidates flag first and then call this to swap which container is visible.
     */
    public void changeCandidateLayout() {

        if (candidates) {
            mCustomViewContainer.setVisibility(View.GONE);
            mCandidateViewContainer.setVisibility(View.VISIBLE);
        } else {
            mCandidateViewContainer.setVisibility(View.GONE);
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads and decodes an image synchronously, blocking the calling thread. It returns null
     * for a malformed address, a failed connection or a failed read, and decodeStream may also
     * return null for data it cannot decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = null;
            try {
                url = new URL(src);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    private void setPortriatKbThemes() {
        // A custom theme is an image file whose path is stored in preferences. Otherwise case_0
        // selects the built-in background that the theme button showed for that index, and an
        // index outside 0..7 leaves the background unchanged.
        if (mSharedPreferences.getBoolean("custom_theme", false)) {

            // The "firebase" selection decodes a file named by set_theme inside a fixed directory;
            // any other selection uses the full path stored under "key". decodeFile yields null
            // when the file is missing or cannot be decoded.
            if (mSharedPreferences.getString("selected", "").equals("firebase")) {
                Bitmap myBitmap = BitmapFactory.decodeFile("/storage/emulated/0/Android/data/com.quavino.photo/files" + mSharedPreferences.getString("set_theme", ""));
                Drawable d = new BitmapDrawable(getResources(), myBitmap);
                mInputView.setBackgroundDrawable(d);
                Log.d("set_theme_g", mSharedPreferences.getString("set_theme", ""));
            } else {
                File imgFile = new File("" + mSharedPreferences.getString("key", ""));
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                Drawable d = new BitmapDrawable(getResources(), myBitmap);
                mInputView.setBackgroundDrawable(d);
            }
        } else {
            // Same index-to-background mapping the theme button uses, so a stored index reproduces
            // the last tapped theme.
            switch (mSharedPreferences.getInt("case_0", 0)) {
                case 0:
                    mInputView.setBackgroundColor(getResources().getColor(R.color.bg1));
                    break;
                case 1:
                    mInputView.setBackgroundColor(getResources().getColor(R.color.bg2));
                    break;
                case 2:
                    mInputView.setBackgroundColor(getResources().getColor(R.color.bg3));
                    break;
                case 3:
                    mInputView.setBackgroundColor(getResources().getColor(R.color.bg4));
                    break;
                case 4:
                    mInputView.setBackground(getResources().getDrawable(R.drawable.smoke));
                    break;
                case 5:
                    mInputView.setBackgroundColor(getResources().getColor(R.color.bg5));
                    break;
                case 6:
                    mInputView.setBackground(getResources().getDrawable(R.drawable.bg_bl));
                    break;
                case 7:
                    mInputView.setBackgroundColor(getResources().getColor(R.color.bg7));
                    break;
            }
        }
        Log.d("senior", "" + mSharedPreferences.getString("key", ""));
    }


    /**
     * Shows the letter keyboard for lngCode; 0 Urdu, 2 Arabic, 1 and any other value English.
     */
    private void setKeyboardLanguage() {
        if (lngCode == 0) {
            mInputView.setKeyboard(mUrduKeyboard);
        } else if (lngCode == 2) {
            mInputView.setKeyboard(mArabicKeyboard);
        } else if (lngCode == 1) {
            mInputView.setKeyboard(mEngKeyboard);
        } else {
            mInputView.setKeyboard(mEngKeyboard);
        }
    }

    /**
     * Resets the composing word and completion state, then picks mCurKeyboard and the prediction
     * flags from the field's input class. Number, date and phone fields get English symbols with
     * no predictions. Text fields get the language keyboard with predictions, except for password
     * variations.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        mComposing.setLength(0);
        if (!restarting) {
            mMetaState = 0;
        }
        mPredictionOn = false;
        mCompletionOn = false;
        mCompletions = null;
        // Only the class bits matter here; the variation and flag bits are examined separately in
        // the text case.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                mCurKeyboard = enSymbolsKeyboard;
                mPredictionOn = false;
                break;

            case InputType.TYPE_CLASS_PHONE:
                mCurKeyboard = enSymbolsKeyboard;
                mPredictionOn = false;
                break;

            case InputType.TYPE_CLASS_TEXT:
                if (lngCode == 0) {
                    mCurKeyboard = mUrduKeyboard;
                } else if (lngCode == 1) {
                    mCurKeyboard = mEngKeyboard;
                } else if (lngCode == 2) {
                    mCurKeyboard = mArabicKeyboard;
                } else {
                    mCurKeyboard = mEngKeyboard;
                }
                loadPredictionPreferences(mSharedPreferences);
                mPredictionOn = true;
                // We now look for a few special variations of text that will
                // modify our behavior.
                int variation =
                        attribute.inputType & InputType.TYPE_MASK_VARIATION;
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a password
                    mPredictionOn = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    // Predictions stay on for e-mail addresses, URIs and filters.
                    mPredictionOn = true;
                }
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    // For auto-complete text views the editor's own
                    // completions are shown when in fullscreen mode.
                    mPredictionOn = true;
                    // Editor completions are used only in fullscreen mode; otherwise dictionary
                    // suggestions stay in charge.
                    mCompletionOn = isFullscreenMode();
                }

                // Has an effect only when the view already shows mUrduKeyboard, and sets mCapsLock
                // from the editor's caps mode at the cursor.
                updateShiftKeyState(attribute);

                break;

            default:
                if (lngCode == 0) {
                    mCurKeyboard = mUrduKeyboard;
                } else if (lngCode == 2) {
                    mCurKeyboard = mArabicKeyboard;
                } else if (lngCode == 1) {
                    mCurKeyboard = mEngKeyboard;
                } else {
                    mCurKeyboard = mEngKeyboard;
                }
                updateShiftKeyState(attribute);
        }
        // The chosen keyboard receives the field's IME options even though setKeyboardLanguage
        // decides which keyboard is displayed.
        mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
    }

    /**
     * Outside fullscreen, the content inset is raised to the visible inset so the application lays
     * itself out above the whole visible keyboard, candidate strip included.
     */
    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * Drops the pending word, clears and hides the strip, and resets mCurKeyboard to Urdu. It
     * closes any key popups only if the input view exists.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        mComposing.setLength(0);
        updateCandidates();
        setCandidatesViewShown(false);
        mCurKeyboard = mUrduKeyboard;
        if (mInputView != null) {
            mInputView.closing();
        }
    }

    /**
     * Reapplies the background in portrait and resets the strip to the custom view.
     * setSuggestions() rereads INPUT_LANGUAGE into lngCode before setKeyboardLanguage uses it, so
     * the language chosen last is shown.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        inputview = true;
        if (isPortrait) {
            setPortriatKbThemes();
        }
        setCandidatesViewShown(true);

        setSuggestions();

        if (popupWindow.isShowing()) popupWindow.dismiss();

        setKeyboardLanguage();
        customViewShown = false;
        mInputView.closing();
    }

    /**
     * When the cursor leaves the end of the composing span, the pending word is abandoned and left
     * as plain text. For example, if "hel" spans 10..13 and the user taps at 5, newSelStart 5
     * differs from 13, so composing is reset.
     */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        if (mComposing.length() > 0 && (newSelStart != candidatesEnd
                || newSelEnd != candidatesEnd)) {
            mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }
    }

    /**
     * Only active in completion mode; a null array clears the strip. Null entries are skipped, so
     * the list shown can be shorter than mCompletions.
     */
    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        if (mCompletionOn) {
            mCompletions = completions;
            if (completions == null) {
                setSuggestions(null, null, false, false);
                return;
            }

            List<String> stringList = new ArrayList<String>();
            for (int i = 0; i < completions.length; i++) {
                CompletionInfo ci = completions[i];
                if (ci != null) stringList.add(ci.getText().toString());
            }
            setSuggestions(stringList, null, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The pending word is committed before the configuration switch so typed text reaches the
     * editor. Portrait reapplies the saved background; landscape only records the orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        InputConnection ic = getCurrentInputConnection();
        if (mComposing.length() > 0 && ic != null) {
            ic.commitText(mComposing, 1);
        }
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortriatKbThemes();
            isPortrait = true;
        }
    }

    /**
     * Turns a hardware key into a character using the tracked meta state. It returns false when
     * there is no printable character or no connection, so the caller falls back to default
     * handling.
     */
    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState, keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
        InputConnection ic = getCurrentInputConnection();
        if (c == 0 || ic == null) {
            return false;
        }

        // A dead key yields an accent with the combining flag set; the flag is masked off and the
        // accent is held as composing text until the next key.
        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
            mComposing.append((char) c);
            ic.setComposingText(mComposing, 1);
            return true;
        }

        // If the last composed character is a dead key's accent and forms a composed character
        // with this one, that pair is replaced by the single composed character.
        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);

            // The pair is merged only when the previous character is not a letter or digit. For
            // example, a held accent followed by 'e' that getDeadChar composes is replaced by the
            // single composed character.
            if (composed != 0 && !isAlphabet(accent)) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }
        }

        // Hardware characters go through onKey so they share separator, word-building and
        // suggestion handling with the soft keys.
        onKey(c, null);

        return true;
    }

    /**
     * Back first closes any open key popup in the view. Delete is consumed only while a word is
     * pending. Enter returns false so the editor receives it. Other keys are translated only while
     * predictions are on, and everything else falls through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0 && mInputView != null) {
                    if (mInputView.handleBack()) {
                        return true;
                    }
                }
                break;

            case KeyEvent.KEYCODE_DEL:
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_ENTER:

                return false;

            default:
                // Alt+Space clears the Alt state and types a fixed run of seven letter key presses
                // through keyDownUp.
                if (keyCode == KeyEvent.KEYCODE_SPACE
                        && (event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        keyDownUp(KeyEvent.KEYCODE_A);
                        keyDownUp(KeyEvent.KEYCODE_N);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        keyDownUp(KeyEvent.KEYCODE_R);
                        keyDownUp(KeyEvent.KEYCODE_O);
                        keyDownUp(KeyEvent.KEYCODE_I);
                        keyDownUp(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                if (mPredictionOn && translateKeyDown(keyCode, event)) {
                    return true;
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Meta state is updated on key up only while predictions are on, matching the condition under
     * which translateKeyDown reads it.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mPredictionOn) {
            mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState, keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    private void commitTyped(InputConnection inputConnection) {
        commitTyped(inputConnection, 0);
    }

    /**
     * Commits the suggestion at position from the CandidateView's current list (or mPredictions
     * when no view exists), otherwise the raw word. For example, with [hello, help], position 1
     * and a pending space request, "help " is committed. Afterwards the word is cleared and the
     * strip returns to the custom view.
     */
    private void commitTyped(InputConnection inputConnection, int position) {

        if (mComposing.length() >= 0) {
            List<String> suggestions;
            if (mCandidateView != null) {
                suggestions = mCandidateView.getSuggestions();
            } else {
                suggestions = mPredictions;
            }
            // An empty list or an out-of-range position falls back to committing mComposing as
            // typed.
            if (suggestions != null && suggestions.size() > position) {
                String selectedWord = suggestions.get(position);
                if (mAutoSpace == "ADD_SPACE") {
                    inputConnection.commitText(selectedWord + " ", 1);
                    mAutoSpace = "";
                } else {
                    inputConnection.commitText(selectedWord, 1);
                }

            } else {

                inputConnection.commitText(mComposing, 1);
            }
            mComposing.setLength(0);
            candidates = false;
            changeCandidateLayout();
            updateCandidates();
        }
    }

    /**
     * Acts only while mUrduKeyboard is displayed; caps turn on when mCapsLocked is set or the
     * editor reports a caps mode at the cursor.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (attr != null
                && mInputView != null && mUrduKeyboard == mInputView.getKeyboard()) {

            int caps = 0;
            EditorInfo ei = getCurrentInputEditorInfo();
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }
            mCapsLock = mCapsLocked || caps != 0;
        }
    }

    /**
     * Letters and digits in any script count; handleCharacter uses this to decide whether a code
     * extends the word, and translateKeyDown uses it to detect a held accent.
     */
    private boolean isAlphabet(int code) {
        if (Character.isLetter(code) || Character.isDigit(code)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a press and a release through the current connection, which must not be null.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(
                new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Newline becomes an Enter key event so editors can run their action. Digits become number key
     * events, for example '7' maps to KEYCODE_0 + 7, which is KEYCODE_7. Anything else is
     * committed as text.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Routes every key code. Plain word separators commit the pending word and send the key.
     * Negative codes switch keyboards or languages. Any other code is a character for
     * handleCharacter.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {

        // Special separators are routed through handleCharacter so they can end a word through the
        // same commit and learning path as other punctuation.
        if (isWordSeparator(primaryCode)) {
            if (isSpecialSeparator(primaryCode)) {
                handleCharacter(primaryCode, keyCodes);
            } else {
                InputConnection ic = getCurrentInputConnection();
                ic.commitText(mComposing, 1);
                mComposing.setLength(0);
                sendKey(primaryCode);
                updateShiftKeyState(getCurrentInputEditorInfo());
            }

        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            candidates = false;
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            handleClose();
            return;
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
            handleModeChange();
            // handleModeChange only toggles Urdu symbols, so the label is forced back to Urdu.
            language_text.setText(R.string.label_urdu);
        } else if (primaryCode == -11) {

            handleEngShift();
            return;
        } else if (primaryCode == -12) {

            handleEngBack();
            return;
        } else if (primaryCode == -15) {

            enableEnglish();
            language_text.setText(R.string.eng_ime);
            return;

        } else if (primaryCode == -14) {

            enableUrdu();

            language_text.setText(R.string.label_urdu);

            return;
        } else if (primaryCode == -600) {
            enableArabic();
            language_text.setText(R.string.arabic);
            return;
        } else if (primaryCode == -603) {
            mInputView.setKeyboard(mArabicKeyboard);
            language_text.setText(R.string.arabic);
        } else if (primaryCode == -604) {
            mInputView.setKeyboard(mArabicKeyboard);
            language_text.setText(R.string.arabic);
        } else if (primaryCode == -605) {
            mInputView.setKeyboard(mArabicKeyboard);
            language_text.setText(R.string.arabic);
        } else if (primaryCode == -100) {
            handleChange();
        } else if (primaryCode == -200) {
            handleEngSymbols();
        } else if (primaryCode == KEYCODE_HUSNEGUFTAR) {
            mInputView.setKeyboard(mGuftarKeyboard);
        } else if (primaryCode == KEYCODE_BACK_TO_URDU) {
            mInputView.setKeyboard(mUrduKeyboard);
            language_text.setText(R.string.label_urdu);
        } else if (primaryCode == -602) {
            enableEnglish();
            language_text.setText(R.string.eng_ime);
        } else if (primaryCode == -601) {
            mInputView.setKeyboard(urSymbolsKeyboard);
        } else {
            // A character shows the suggestions container. A capital A–Z (codes 65 to 90) typed
            // while mCapsLock is false returns to lower-case English first. For example, 'H' (72)
            // from mEngKeyboardC switches back before it is committed, which makes that page
            // one-shot.
            candidates = true;
            if (primaryCode >= 65 && primaryCode <= 90 && !mCapsLock) {
                handleEngBack();
            }
            // The second Urdu page is also one-shot: the main page is restored before the
            // character is handled.
            if (urShift) {
                handleUrBack();
            }

            handleCharacter(primaryCode, keyCodes);
        }
    }

    /**
     * Opens the keyboard settings screen.
     */
    private void setting() {
        Intent intent = new Intent(LatinIME.this, PreferenceActivity.class);
        // Starting an activity from a service context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * This is for back normal keyboard from shift keyboard
     */

    private void handleEngBack() {
        // Leaves any shift page for the plain English keyboard and drops the locked shift.
        mInputView.setKeyboard(mEngKeyboard);
        mCapsLock = false;
    }

    /**
     * This is for back normal keyboard from change keyboard
     */

    private void handleUrBack() {
        mInputView.setKeyboard(mUrduKeyboard);
        urShift = false;
    }

    /**
     * Commits the pending word (or its first suggestion) and then the key's text inside one batch
     * edit, so the editor sees a single change.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.beginBatchEdit();
        commitTyped(ic);
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftKeyState(getCurrentInputEditorInfo());
    }


    /**
     * When no editor completions are in use and nothing is being composed, this clears the strip.
     */
    private void updateCandidates() {
        if (!mCompletionOn) {
            if (mComposing.length() > 0) {
                ArrayList<String> list = new ArrayList<String>();
                if (mPredictions != null && mPredictions.size() > 0) {
                    for (int i = 0; i < mPredictions.size(); i++) {
                        list.add(mPredictions.get(i));
                    }
                } else {
                    list.add(mComposing.toString());
                }
            } else {
                setSuggestions(null, null, true, true);
            }
        }
    }

    /**
     * Returns whether predictions were on before being turned off, so a caller can tell if
     * anything changed.
     */
    public boolean turnOffPredictionsIfNeeded() {
        if (mPredictionOn) {
            mPredictionOn = false;
            return true;
        }
        return false;
    }

    public void enablePredictions(boolean isChecked) {
        mPredictionOn = isChecked;
    }


    /**
     * Sends the current word to the editor as composing text, then looks up its lower-cased form.
     * With Easy Urdu on, English active and predictions on, the database is used. Otherwise, if
     * the prediction preference is on, the bundled and user dictionaries are used. When neither
     * applies, the strip is left unchanged.
     */
    private void updatePredictions() {
        getCurrentInputConnection().setComposingText(mComposing, 1);
        String composing = mComposing.toString().toLowerCase();
        if (mEasyUrdu && lngCode == 1 && mPredictionOn) {
            changeCandidateLayout();
            databaseExcess(composing);

        } else if (mPredictionOnPref) {
            changeCandidateLayout();

            suggestions = mDictionary.complete(composing);
            // The user dictionary is opened and closed around each keystroke's lookup.
            dict.open();

            mSuggestions = dict.getSuggestions(composing);
            // Every user-dictionary match is recorded so a later removal request can recognise it
            // as a learned word.
            wordContainsList.addAll(mSuggestions);
            dict.close();
            for (int i = 0; i < suggestions.size(); i++) {

                // Each completion is recased against the typed text by
                // StringUtil.normalizeWordCasePreserve before being shown.
                suggestions.set(i, StringUtil.normalizeWordCasePreserve(mComposing.toString(), suggestions.get(i)));
            }
            // Bundled completions are appended after the user words, so learned words come first
            // in the strip.
            mSuggestions.addAll(suggestions);
            // With no matches at all, the strip returns to the custom view and is emptied.
            if (mSuggestions.isEmpty()) {
                candidates = false;
                changeCandidateLayout();

                setSuggestions(null, null, true, true);
            } else {

                setSuggestions(mSuggestions, null, true, true);
            }
        }
    }

    /**
     * Looks up the typed word in the database. Each returned row is split on commas and pushed to
     * the strip, each push replacing the last, so only the final row stays visible. For example,
     * rows ["a,b", "c"] leave [c]. No rows leave the strip as it was.
     */
    private void databaseExcess(String composing) {
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        databaseAccess.setString(composing);
        suggestions = databaseAccess.getValues(composing);
        databaseAccess.close();
        for (int i = 0; i < suggestions.size(); i++) {
            setSuggestions(Arrays.asList(suggestions.get(i).split(",")), null, true, true);

        }
        for (int j = 0; j < suggestions.size(); j++) {
            Log.e("dbvalues", "dbvalues" + suggestions.get(j));
        }

    }


    /**
     * Shows the candidates area when there is something to show or when the extract view is up. It
     * then passes the list and the current composing text to the CandidateView, if one exists.
     */
    public void setSuggestions(List<String> suggestions, String[][] words, boolean completions, boolean typedWordValid) {

        if (suggestions != null && suggestions.size() > 0) {
            setCandidatesViewShown(true);
        } else if (isExtractViewShown()) {
            changeCandidateLayout();
            setCandidatesViewShown(true);
        }
        if (mCandidateView != null) {
            mCandidateView.setSuggestions(suggestions, words, mComposing.toString(), completions, typedWordValid);
        }
    }

    /**
     * With two or more characters pending, the last one is removed and suggestions are refreshed,
     * for example "ab" becomes "a". With one pending, committing empty text replaces the composing
     * span with nothing. With none, a delete key goes to the editor.
     */
    private void handleBackspace() {
        int length = mComposing.length();
        if (length > 1) {
            mComposing.delete(length - 1, length);
            updatePredictions();
        } else if (length > 0) {
            mComposing.setLength(0);
            getCurrentInputConnection().commitText("", 0);
            changeCandidateLayout();
        } else {
            keyDownUp(KeyEvent.KEYCODE_DEL);
        }
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Toggles the English letters to the one-shot capital page and flips between the two English
     * symbol pages. Any other keyboard, including the capital page itself, is left as it is.
     */
    private void handleShift() {
        if (mInputView == null) {
            return;
        }

        LatinKeyboard currentKeyboard = mInputView.getKeyboard();
        if (currentKeyboard == mEngKeyboard) {
            mInputView.setKeyboard(mEngKeyboardC);
            mCapsLock = false;
        } else if (currentKeyboard == enSymbolsKeyboard) {
            mInputView.setKeyboard(enSymbolsCKeyboard);
        } else if (currentKeyboard == enSymbolsCKeyboard) {
            mInputView.setKeyboard(enSymbolsKeyboard);
        }
    }

    /**
     * Shows the locked shift keyboard; mCapsLock keeps onKey from dropping back after each
     * capital.
     */
    private void handleEngShift() {
        mInputView.setKeyboard(mEngKeyboardShift);
        mCapsLock = true;
    }

    /**
     * Flips each Urdu page pair. urShift records when the second letter page is up so onKey can
     * return after one character.
     */
    private void handleChange() {
        if (mInputView == null) {
            return;
        }
        LatinKeyboard currentKeyboard = mInputView.getKeyboard();
        if (currentKeyboard == mUrduKeyboard) {
            mInputView.setKeyboard(mUrduKeyboardC);
            urShift = true;
        } else if (currentKeyboard == mUrduKeyboardC) {
            mInputView.setKeyboard(mUrduKeyboard);
            urShift = false;
        } else if (currentKeyboard == urSymbolsKeyboard) {
            mInputView.setKeyboard(urSymbolsCKeyboard);
        } else if (currentKeyboard == urSymbolsCKeyboard) {
            mInputView.setKeyboard(urSymbolsKeyboard);
        }
    }

    /**
     * Plays the enabled feedback and upper-cases the code when the view is shifted. Letters and
     * digits extend the word. Any other character ends the word and is then committed itself. With
     * autocomplete, or Easy Urdu in English, the first suggestion replaces the word; otherwise the
     * word is committed as typed.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        if (mVibrate)
            vibrateOnChars((char) primaryCode);
        if (mSound)
            soundOnChars((char) primaryCode);

        if (isInputViewShown()) {
            if (mInputView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }

        if (mPredictionOn) {

            if (isAlphabet(primaryCode)) {
                mComposing.append((char) primaryCode);
                updatePredictions();
            } else {
                if (mAutoCompletionOn) {
                    commitTyped(getCurrentInputConnection());
                    commitTextAsIs(primaryCode);
                } else {
                    if (mEasyUrdu && lngCode == 1) {
                        commitTyped(getCurrentInputConnection());
                        commitTextAsIs(primaryCode);
                    } else {
                        // The word is cleared only after commitTextAsIs, so a space can still see
                        // it and add it to the user dictionary. In the commitTyped branches the
                        // word is already gone at that point.
                        getCurrentInputConnection().commitText(mComposing, 1);
                        commitTextAsIs(primaryCode);
                        mComposing.setLength(0);
                    }
                }
            }
        } else {
            // Predictions off
            commitTextAsIs(primaryCode);
        }


        updateShiftKeyState(getCurrentInputEditorInfo());

    }


    /**
     * A space returns the strip to the custom view, and if the pending word is longer than one
     * character it may be learned, before the space itself is committed.
     */
    private void commitTextAsIs(int primaryCode) {
        if ((primaryCode == ASCII_SPACE)) {
            candidates = false;
            changeCandidateLayout();
            String composedText = mComposing.toString();
            if (composedText.length() > 1) {
                addWordToDictionary(composedText);
            }
        }
        getCurrentInputConnection().commitText(String.valueOf((char) primaryCode), 1);
    }

    /**
     * This is for add word into dictionary.
     */
    private void addWordToDictionary(String composedText) {
        // Words present in the last merged suggestion list are not added again; new words are
        // stored with frequency 100 through a fresh UserDictionary that replaces the dict field.
        boolean wordContain = searchList(composedText);
        dict = new UserDictionary(mContext);
        dict.open();
        if ((composedText.length() != 0) && (wordContain != true)) {
            dict.addWord(composedText, 100);
        }
        dict.close();
        setSuggestions(null, null, true, true);
    }

    /**
     * Exact, case-sensitive match against the last merged suggestions, since List.contains uses
     * equals.
     */
    private boolean searchList(String composedText) {
        if (mSuggestions.contains(composedText)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Obtained in onCreate; vibrateOnChars uses it on every character while vibration is enabled.
     */
    private Vibrator vibrator;

    /**
     * This function is for sound on characters.
     */

    private void soundOnChars(char primaryCode) {
        // Plays the standard key click at half volume for each character handled.
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
    }

    /**
     * This function is for vibrate on characters.
     */

    private void vibrateOnChars(char primaryCode) {
        // Vibrates for 15 milliseconds per character.
        vibrator.vibrate(15);
    }

    /**
     * Hides the input window and closes any key popups still showing.
     */
    private void handleClose() {
        requestHideSelf(0);
        mInputView.closing();
    }

    /**
     * Switches to English only from the listed Urdu, symbol or Arabic keyboards, saving language
     * 1. setSuggestions() then rereads that value into lngCode and resets the strip, which it also
     * does when no switch happened.
     */
    private void enableEnglish() {
        if (mInputView == null) {
            return;
        }
        LatinKeyboard currentKeyboard = mInputView.getKeyboard();
        if (currentKeyboard == mUrduKeyboard
                || currentKeyboard == mUrduKeyboardC
                || currentKeyboard == urSymbolsKeyboard
                || currentKeyboard == urSymbolsCKeyboard
                || currentKeyboard == enSymbolsKeyboard
                || currentKeyboard == enSymbolsCKeyboard
                || currentKeyboard == mArabicKeyboard
        ) {
            mInputView.setKeyboard(mEngKeyboard);
            setLanguageCode(1);
            toggleLayout.setVisibility(View.VISIBLE);
        }
        setSuggestions();
    }

    /**
     * Switches to Urdu only from English letter or symbol keyboards, so Arabic does not switch
     * here; the saved language becomes 0.
     */
    private void enableUrdu() {
        if (mInputView == null) {
            return;
        }
        LatinKeyboard currentKeyboard = mInputView.getKeyboard();
        if (currentKeyboard == mEngKeyboard ||
                currentKeyboard == mEngKeyboardC ||
                currentKeyboard == mEngKeyboardShift ||
                currentKeyboard == enSymbolsKeyboard
                || currentKeyboard == enSymbolsCKeyboard) {
            mInputView.setKeyboard(mUrduKeyboard);
            setLanguageCode(0);
            toggleLayout.setVisibility(View.INVISIBLE);
        }
        setSuggestions();
    }

    /**
     * Switches to Arabic from English keyboards or the main Urdu page and saves language 2; the
     * toggle is hidden because the database route is English-only.
     */
    private void enableArabic() {
        if (mInputView == null) {
            return;
        }
        LatinKeyboard currentKeyboard = mInputView.getKeyboard();
        if (currentKeyboard == mEngKeyboard ||
                currentKeyboard == mEngKeyboardC ||
                currentKeyboard == mEngKeyboardShift ||
                currentKeyboard == enSymbolsKeyboard ||
                currentKeyboard == enSymbolsCKeyboard ||
                currentKeyboard == mUrduKeyboard) {
            mInputView.setKeyboard(mArabicKeyboard);
            setLanguageCode(2);
            toggleLayout.setVisibility(View.INVISIBLE);
            candidates = true;
        }
        setSuggestions();
    }


    /**
     * Shows the custom keyboard over a fixed background. If decoding the drawable runs out of
     * memory, the error is caught so the keyboard still switches. setBackground is used from API
     * 16, where it was introduced.
     */
    private void showCustom() {
        if (mInputView == null) {
            return;
        }

        try {
            mDrawableTheme = getResources().getDrawable(R.drawable.custom_background);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mInputView.setBackground(mDrawableTheme);
            } else {
                mInputView.setBackgroundDrawable(mDrawableTheme);
            }
        } catch (OutOfMemoryError e) {
        }
        mInputView.setKeyboard(custom);
        toggleLayout.setVisibility(View.INVISIBLE);
        customViewShown = true;

    }

    /**
     * Returns to English letters only when lngCode is 1; any other language, Arabic included, goes
     * to the main Urdu page.
     */
    private void hideCustom() {
        if (mInputView == null) {
            return;
        }

        if (lngCode == 1) {

            toggleLayout.setVisibility(View.VISIBLE);
            mInputView.setKeyboard(mEngKeyboard);
        } else {
            mInputView.setKeyboard(mUrduKeyboard);
            toggleLayout.setVisibility(View.INVISIBLE);
        }
        customViewShown = false;
    }

    /**
     * Rereads INPUT_LANGUAGE into lngCode, shows the custom view container and clears the strip;
     * the language switches depend on this reread.
     */
    private void setSuggestions() {
        lngCode = mSharedPreferences.getInt("INPUT_LANGUAGE", 0);
        candidates = false;
        changeCandidateLayout();
        setSuggestions(null, null, true, true);


    }

    /**
     * change for symbols
     */
    private void handleModeChange() {
        if (mInputView == null) {
            return;
        }
        LatinKeyboard currentKeyboard = mInputView.getKeyboard();
        // From either Urdu symbol page this returns to Urdu letters. From any other keyboard,
        // English included, it opens Urdu symbols page one, unshifted.
        if (currentKeyboard == urSymbolsKeyboard
                || currentKeyboard == urSymbolsCKeyboard
        ) {
            currentKeyboard = mUrduKeyboard;
        } else {
            currentKeyboard = urSymbolsKeyboard;
        }
        if (currentKeyboard == urSymbolsKeyboard) {
            currentKeyboard.setShifted(false);
        }
        mInputView.setKeyboard(currentKeyboard);

    }

    /**
     * Opens English symbols only from an English letter keyboard.
     */
    private void handleEngSymbols() {
        if (mInputView == null) {
            return;
        }

        LatinKeyboard currentKeyboard = mInputView.getKeyboard();
        if (currentKeyboard == mEngKeyboard
                || currentKeyboard == mEngKeyboardC
                || currentKeyboard == mEngKeyboardShift
        ) {
            mInputView.setKeyboard(enSymbolsKeyboard);
        }

    }

    /**
     * Writes synchronously, so the new value is stored before callers reread it. The write also
     * triggers onSharedPreferenceChanged through the registration made in onCreate.
     */
    public void setLanguageCode(int value) {
        editor = mSharedPreferences.edit();
        editor.putInt("INPUT_LANGUAGE", value);
        editor.commit();
    }


    /**
     * The key code is cast to char before the lookup, so negative codes become large chars. For
     * example, -5 becomes 0xFFFB and matches only if the resource contains that char.
     */
    public boolean isWordSeparator(int code) {
        return mWordSeparators.contains(String.valueOf((char) code));
    }

    public boolean isSpecialSeparator(int code) {
        return mSpecialSeparators.contains(String.valueOf((char) code));
    }

    public void pickDefaultCandidate() {
        pickSuggestionManually(0);
    }

    /**
     * In completion mode, commits the editor's completion at index and clears the strip. Otherwise
     * it requests a trailing space and commits suggestion index through commitTyped. If the index
     * is past the list, the raw word is committed and the space request stays set.
     */
    public void pickSuggestionManually(int index) {
        if (mCompletionOn && mCompletions != null && index >= 0
                && index < mCompletions.length) {
            CompletionInfo ci = mCompletions[index];
            getCurrentInputConnection().commitCompletion(ci);
            if (mCandidateView != null) {
                mCandidateView.clear();
            }
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (mComposing.length() >= 0) {
            mAutoSpace = "ADD_SPACE";
            commitTyped(getCurrentInputConnection(), index);
        }
    }


    /**
     * Method used for Updating the composing word with user corrections.
     *
     * @param s Selected word after correction.
     */
    public void updateComposingTextFromUserCorrections(String s) {

        if (s != null) {

            InputConnection ic = getCurrentInputConnection();
            ic.setComposingText(s, 1);
            mUserComposing = s;
        }

    }

    /**
     * Accepts the first completion, but only in completion mode.
     */
    @Override
    public void swipeRight() {
        if (mCompletionOn) {
            pickDefaultCandidate();
        }
    }

    /**
     * Acts exactly like the delete key.
     */
    @Override
    public void swipeLeft() {
        handleBackspace();
    }

    /**
     * Hides the keyboard.
     */
    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeUp() {
    }

    /**
     * Control, space, newline and other listed codes never show a preview. Other keys show one
     * only when the preview preference is on, and onRelease turns it off again, so a preview lasts
     * for a single press.
     */
    @Override
    public void onPress(int primaryCode) {
        if (primaryCode == Keyboard.KEYCODE_SHIFT
                || primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                || primaryCode == -11
                || primaryCode == -12
                || primaryCode == -14
                || primaryCode == -17
                || primaryCode == -15
                || primaryCode == '\n'
                || primaryCode == ASCII_SPACE
                || primaryCode == -100
                || primaryCode == -200
                || primaryCode == -16
                || primaryCode == -601
                || primaryCode == -602
                || primaryCode == -600
                || primaryCode == -603
                || primaryCode == -604
                || primaryCode == -605
        ) {
            mInputView.setPreviewEnabled(false);
        } else {
            try {
                if (mPreview) {
                    mInputView.setPreviewEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRelease(int primaryCode) {

        mInputView.setPreviewEnabled(false);
    }

    /**
     * To check Shared Prefernces value.
     *
     * @param prefs Shared Prefernces values
     * @param key   Key value of shared preference
     */

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        loadPreferences(prefs);

        loadPreviewPreferences(prefs);
        loadAutocompletionPreferences(prefs);
        loadPredictionPreferences(prefs);
    }

    /**
     * Prediction preference, defaulting to on.
     */
    private void loadPredictionPreferences(SharedPreferences prefs) {
        mPredictionOnPref = mSharedPreferences.getBoolean("prefPrediction", true);
    }


    /**
     * Autocomplete preference, defaulting to off; when on, punctuation commits the first
     * suggestion in place of the typed word.
     */
    private void loadAutocompletionPreferences(SharedPreferences prefs) {
        mAutoCompletionOn = mSharedPreferences.getBoolean("prefAutoComplate", false);
    }

    /**
     * Key preview preference, defaulting to on.
     */
    private void loadPreviewPreferences(SharedPreferences prefs) {

        mPreview = mSharedPreferences.getBoolean("prefKeyPreview", true);

    }

    /**
     * Vibration and sound preferences, both defaulting to on.
     */
    private void loadPreferences(SharedPreferences prefs) {

        mVibrate = prefs.getBoolean("prefVibrate", true);
        mSound = mSharedPreferences.getBoolean("prefSound", true);
    }

    /**
     * Asks for confirmation only for words that came from the user dictionary in an earlier
     * lookup. It returns true in every case.
     */
    public boolean removeWordFromDictionary(String wordtoremove) {
        String message = "'" + wordtoremove + "'\n will be removed from user dictionary words.";
        if (wordContainsList.contains(wordtoremove)) {
            removeWordDialoge(message, wordtoremove);
        }
        return true;
    }


    /**
     * A dialog from a service needs a window to attach to, so it borrows the input view's token as
     * an attached dialog. This requires the input view to be on screen.
     */
    private void removeWordDialoge(String message, String word) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.remove_word_dialog, null);
        builder.setView(view);

        final AlertDialog alert = builder.create();

        TextView _cancel = view.findViewById(R.id._cancel);
        _cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        TextView _remove = view.findViewById(R.id._remove);
        _remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletWordFromDictionary(word);
                alert.dismiss();
            }
        });
        TextView textView = view.findViewById(R.id.remove_word);
        textView.setText(message);

        Window window = alert.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // This flag means the focusable dialog does not need to interact with an input method, so
        // it can appear over the keyboard.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        alert.show();
    }

    /**
     * Deletes the word through a fresh UserDictionary. On success the strip is reset and a toast
     * confirms; a failure is logged under the word. The dictionary is closed afterwards.
     */
    protected void deletWordFromDictionary(String word) {


        dict = new UserDictionary(mContext);
        dict.open();
        try {

            boolean deleted = dict.deleteWord(word);

            if (deleted) {

                setSuggestions();
                Toast.makeText(mContext, "Removed", Toast.LENGTH_LONG).show();
            } else {
                Log.e(word, "Not deleted..");
            }

        } catch (Exception e) {
        }
        dict.close();
    }


    /**
     * Handles the emoji and settings buttons. The themes case opens the skin screen, and the
     * custom ad button does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.emoji:
                emojiKeyboardPopUp();
                break;
            case R.id.themes:
                Intent intent = new Intent(this, InputViewSkin.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.settings:
                setting();
                break;

            case R.id.custom_ad:
                break;
        }
    }

    /**
     * Created in onCreateInputView; emojiKeyboardPopUp requires it to exist.
     */
    EmojiconsPopup popup;

    /**
     * Shows a dialog attached to the input view's window in the same way as the removal dialog;
     * its button only dismisses it.
     */
    private void customAdDialoge() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.ad_dialoge, null);
        builder.setView(view);

        final AlertDialog alert = builder.create();

        Button download = view.findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();
            }
        });
        Window window = alert.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        alert.show();
    }

    /**
     * Adds a layout listener. On each layout it measures the root view height and subtracts the
     * height of the visible frame. For example, a root of 2000 with a visible frame from 0 to 1200
     * gives 800.
     */
    private void getInputViewHeight() {
        mInputView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                mInputView.getWindowVisibleDisplayFrame(r);

                screenHeight = mInputView.getRootView().getHeight();
                System.out.println("screenHeight >>" + screenHeight);

                mInputViewheight = screenHeight - (r.bottom - r.top);
            }
        });
    }

    /**
     * Only the Easy Urdu toggle is handled. Both preference keys are written together so onCreate
     * and switchCompatePreferences agree, and mEasyUrdu changes at once for the next lookup.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        editor = mSharedPreferences.edit();

        if (compoundButton.getId() == R.id.easy_urdu) {
            if (isChecked) {
                toggleText.setText("Easy Urdu");
                toggleText.setTextColor(this.getResources().getColor(R.color.White));
                editor.putBoolean("switch_compat", true);
                editor.putBoolean("easy_urdu", true);
                mEasyUrdu = true;
            } else {
                toggleText.setText("English");
                toggleText.setTextColor(this.getResources().getColor(R.color.White));
                editor.putBoolean("switch_compat", false);
                editor.putBoolean("easy_urdu", false);
                mEasyUrdu = false;
            }
            editor.commit();
        }
    }

    /**
     * Shows the emoji popup and installs its listeners on each call. A chosen emoji is committed
     * after the pending word's text. The popup's backspace sends a delete press. The popup closes
     * when the soft keyboard closes.
     */
    private void emojiKeyboardPopUp() {

        popup.showAtBottom();


        popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {

            @Override
            public void onEmojiconClicked(Emojicon emojicon) {
                if (emojicon != null) {
                    getCurrentInputConnection().commitText(mComposing + emojicon.getEmoji(), 1);
                }
            }
        });

        /**
         * Setting listener for backspace event
         */
        popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {

            @Override
            public void onEmojiconBackspaceClicked(View view) {
                // Only a key-down event is sent, with zero times, repeat, meta, device and scan
                // code, and flags marking it as coming from a soft keyboard in touch mode.
                getCurrentInputConnection().sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
            }
        });

        /**
         * Setting listener for keyboard close event
         */
        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {

            @Override
            public void onKeyboardOpen(int keyBoardHeight) {

            }

            @Override
            public void onKeyboardClose() {
                if (popup.isShowing())
                    popup.dismiss();
            }
        });

    }

}
