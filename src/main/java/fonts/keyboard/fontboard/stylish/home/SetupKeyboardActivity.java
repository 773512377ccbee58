/*
 * Guides the user through two keyboard setup steps, enabling the input method and then making it
 * the default, and closes once both hold. refreshSetupState reads both conditions through
 * ActivityUtils and drives the cards, the step events and the finish. It runs on resume, when
 * window focus returns and when InputMethodChangeReceiver gets its action. A ContentObserver
 * registered in onCreate starts this screen again once the input method becomes enabled.
 * setupState remembers the last reported case so step events fire once per change.
 */
package fonts.keyboard.fontboard.stylish.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseClickListener;
import tracking.ScreenTracker;
import adtracking.AdTracker;
import app.listener.ColorResolver;
import app.ui.BaseActivity;
import app.util2.EntityDbHelper;
import dictionary.download.DictionaryManager;
import fonts.keyboard.fontboard.stylish.R;
import fonts.keyboard.fontboard.stylish.common.utils.ActivityUtils;
import fonts.keyboard.fontboard.stylish.common.utils.CollectionUtils;
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder;
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment;

public class SetupKeyboardActivity extends BaseActivity {
    /**
     * These are the intent extra keys (KEY_INDEX, KEY_MODE, KEY_TEXT, KEY_FLAG, KEY_LAUNCH_MAIN)
     * and the two sourceTag values that reportStep and reportStepEvent match against.
     */
    public static final String KEY_INDEX = EntityDbHelper.decodeString("", "");
    public static final String KEY_MODE = EntityDbHelper.decodeString("", "");
    public static final String KEY_TEXT = EntityDbHelper.decodeString("", "");

    public static final String KEY_FLAG = EntityDbHelper.decodeString("", "");
    public static final String SOURCE_INDEXED = EntityDbHelper.decodeString("", "");
    public static final String SOURCE_DEFAULT = EntityDbHelper.decodeString("", "");
    public static final String KEY_LAUNCH_MAIN = EntityDbHelper.decodeString("", "");
    public View switchKeyboardCard;
    public View enableKeyboardCard;

    public View enableKeyboardNextImg;
    public View switchKeyboardNextImg;
    public TextView switchKeyboardTv;
    public TextView enableKeyboardTv;
    public TextView setupTipTv;
    public ImageView enableKeyboardImg;
    public ImageView backImg;
    public TextView title1Tv;
    public TextView title2Tv;
    /**
     * settingsObserver lives from onCreate to onDestroy, while inputChangeReceiver is recreated on
     * every onStart and unregistered in onStop.
     */
    public InputMethodSettingObserver settingsObserver;
    public InputMethodChangeReceiver inputChangeReceiver;
    public InputMethodManager inputMethodManager;
    /**
     * This boxed flag is read in initData, and refreshSetupState unboxes it, so it must be set
     * before the first refresh.
     */
    public Boolean launchMainOnFinish;
    /**
     * An extraIndex of -1 means no index was passed, and the indexed events in reportStep and
     * reportStepEvent are then skipped.
     */
    public int extraIndex = -1;
    public String sourceTag = null;
    public int mode = 1;
    /**
     * setupState is -1 before any state was reported, 1 when the input method is neither enabled
     * nor default, and 2 for the mixed case.
     */
    public int setupState = -1;

    /**
     * Opens the screen without source, index or mode extras, so initData falls back to null, -1
     * and 1.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SetupKeyboardActivity.class);
        intent.putExtra(KEY_FLAG, false);
        ViewFinder.startActivitySafely(context, intent);
    }

    /**
     * Opens the screen with a source tag, index and mode. Indexed events are sent only when source
     * equals SOURCE_INDEXED and index is not -1.
     */
    public static void launchWithIndex(Context context, int index, int mode, String source) {
        Intent intent = new Intent(context, SetupKeyboardActivity.class);
        intent.putExtra(KEY_FLAG, false);
        intent.putExtra(KEY_TEXT, source);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_MODE, mode);
        ViewFinder.startActivitySafely(context, intent);
    }

    /**
     * Once the input method is enabled, the first card and its label are disabled, the arrow is
     * hidden and the icon switches to the finished drawable. Otherwise the card stays tappable.
     */
    public final void updateEnableStep(boolean imeEnabled) {
        this.enableKeyboardCard.setEnabled(!imeEnabled);
        this.enableKeyboardTv.setEnabled(!imeEnabled);
        this.enableKeyboardNextImg.setVisibility(imeEnabled ? View.GONE : View.VISIBLE);
        this.enableKeyboardImg.setImageResource(imeEnabled ? R.drawable.ic_setup_finish : R.drawable.ic_setup_1);
    }

    /**
     * The second card follows whether this keyboard is the default; unlike the first step, its
     * icon never changes.
     */
    public final void updateSwitchStep(boolean enabled) {
        this.switchKeyboardCard.setEnabled(!enabled);
        this.switchKeyboardTv.setEnabled(!enabled);
        this.switchKeyboardNextImg.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public final void finish() {
        // The transition is overridden right after finish so the screen slides out to the right.
        super.finish();
        overridePendingTransition(R.anim.slide_none, R.anim.slide_out_right);
    }

    @Override
    public final void initViews() {
        switchKeyboardCard = findViewById(R.id.switch_keyboard_cs);
        enableKeyboardCard = findViewById(R.id.enable_keyboard_cs);
        switchKeyboardTv = findViewById(R.id.switch_keyboard_tv);
        enableKeyboardNextImg = findViewById(R.id.enable_keyboard_next_img);
        switchKeyboardNextImg = findViewById(R.id.switch_keyboard_next_img);
        enableKeyboardTv = findViewById(R.id.enable_keyboard_tv);
        setupTipTv = findViewById(R.id.setup_keyboard_tip_tv);
        enableKeyboardImg = findViewById(R.id.enable_keyboard_img);
        backImg = findViewById(R.id.iv_back);
        title1Tv = findViewById(R.id.title1);
        title2Tv = findViewById(R.id.title2);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setup_keyboard_layout;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The back event depends on whether the last reported state was the mixed case (2).
        // reportStep and logSetupAction both receive that same value.
        String eventName = this.setupState == 2 ? EntityDbHelper.decodeString("", "") : EntityDbHelper.decodeString("", "");
        reportStep(eventName);
        logSetupAction(eventName);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The observer watches one Settings.Secure key. A failed registration is swallowed,
            // which leaves the screen without the return-on-enable behavior.
            settingsObserver = new SetupKeyboardActivity.InputMethodSettingObserver();
            getContentResolver().registerContentObserver(Settings.Secure.getUriFor(EntityDbHelper.decodeString("", "")),
                false, settingsObserver);
        } catch (Exception e) {}
        String tag = DictionaryManager.dictDir;
        // Dictionary loading and tracker setup run even if the observer registration failed.
        DictionaryManager.InstanceHolder.instance.loadDictionary(this);
        ScreenTracker.init(this);
        AdTracker.init(this);
    }

    @Override
    public final void onDestroy() {
        try {
            // The try block keeps a failed unregister from stopping super.onDestroy.
            getContentResolver().unregisterContentObserver(settingsObserver);
        } catch (Exception e) {}
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads the setup state whenever the screen resumes, for example after coming back from
        // SetupKeyboardReminderActivity.
        refreshSetupState();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A fresh receiver is created on each start and onStop unregisters it, so start and stop
        // must stay paired.
        inputChangeReceiver = new SetupKeyboardActivity.InputMethodChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EntityDbHelper.decodeString("", ""));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up, registration goes through ExportedReceivers.register; older
            // versions use plain registerReceiver.
            com.google.android.gms.internal.ads.ExportedReceivers.register(this, inputChangeReceiver, filter);
        } else {
            registerReceiver(inputChangeReceiver, filter);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        unregisterReceiver(inputChangeReceiver);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus also refreshes, which covers returns such as closing the input method
        // picker that need not pass through onResume.
        if (hasFocus) {
            refreshSetupState();
        }
    }

    @Override
    public final void initData() {
        // Fetches the input method manager and reads the launch extras, defaulting to false, null,
        // -1 and 1.
        inputMethodManager = (InputMethodManager) getSystemService(EntityDbHelper.decodeString("", ""));
        launchMainOnFinish = getIntent().getBooleanExtra(KEY_LAUNCH_MAIN, false);
        sourceTag = getIntent().getStringExtra(KEY_TEXT);
        extraIndex = getIntent().getIntExtra(KEY_INDEX, -1);
        mode = getIntent().getIntExtra(KEY_MODE, 1);

        try {
            // A title that contains a newline is split across the two title views. For example,
            // "A\nB" shows both parts, while "A\n" splits to just "A" because split drops trailing
            // empty strings, so title1 gets two lines and title2 is hidden.
            String title = getString(2132017454);
            if (title.contains("\n")) {
                String[] parts = title.split("\n");
                title1Tv.setText(parts[0]);
                if (parts.length > 1) {
                    title2Tv.setText(parts[1]);
                    title2Tv.setVisibility(View.VISIBLE);
                } else {
                    title1Tv.setMaxLines(2);
                    title2Tv.setVisibility(View.GONE);
                }
            } else {
                title1Tv.setText(title);
                title1Tv.setMaxLines(2);
                title2Tv.setVisibility(View.GONE);
            }
        } catch (Exception e) {}

        try {
            String str = getString(2132017684);
            String START = EntityDbHelper.decodeString("", "");
            String END = EntityDbHelper.decodeString("", "");
            // Finds the link text between a start and an end marker. Replacing each marker with a
            // space keeps offsets unchanged for one-character markers; markers at 5 and 12 give
            // the range 6 to 12, which covers six characters. A missing end marker gives -1,
            // substring throws, and the tip text is left unset.
            int start = str.lastIndexOf(START) + 1;
            String stripped = str.replace(START, " ");
            int end = stripped.lastIndexOf(END);
            String linkTxt = stripped.replace(END, " ");
            SpannableString span = new SpannableString(linkTxt);
            // PolicyLinkSpan receives the visible link text itself.
            String linkUrl = linkTxt.substring(start, end);
            // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and the click span and the accent color
            // cover the same range.
            span.setSpan(new PolicyLinkSpan(this, linkUrl), start, end, 17);
            span.setSpan(new ForegroundColorSpan(ColorResolver.getColor(this, R.color.colorAccent)), start, end, 17);
            setupTipTv.setText(span);
            // LinkMovementMethod is what makes the ClickableSpan respond to taps.
            setupTipTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {}

        // Both step labels format the app name into their string resources.
        String title1 = getString(2132017680, getString(R.string.app_name));
        String title2 = getString(2132017681, getString(R.string.app_name));
        enableKeyboardTv.setText(title1);
        switchKeyboardTv.setText(title2);

        backImg.setVisibility(View.VISIBLE);
        backImg.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View v) {
                SetupKeyboardActivity.this.onBackPressed();
            }
        });

        // Tapping the enable card sends the step events and opens SetupKeyboardReminderActivity.
        // The resulting state change is picked up later by refreshSetupState.
        enableKeyboardCard.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View v) {
                String str = EntityDbHelper.decodeString("", "");
                String launchMainKey = SetupKeyboardActivity.KEY_LAUNCH_MAIN;
                reportStep(str);
                logSetupAction(EntityDbHelper.decodeString("", ""));
                ViewFinder.startActivitySafely(SetupKeyboardActivity.this,
                    new Intent(SetupKeyboardActivity.this, SetupKeyboardReminderActivity.class));
            }
        });

        switchKeyboardCard.setOnClickListener(new BaseClickListener() {
            @Override
            public final void onSingleClick(View v) {
                try {
                    String str = EntityDbHelper.decodeString("", "");
                    String launchMainKey = SetupKeyboardActivity.KEY_LAUNCH_MAIN;
                    reportStep(str);
                    logSetupAction(EntityDbHelper.decodeString("", ""));
                    InputMethodManager imManager = (InputMethodManager) getSystemService(EntityDbHelper.decodeString("", ""));
                    // Shows the system input method picker. Any failure, including a null service,
                    // is swallowed.
                    imManager.showInputMethodPicker();
                } catch (Exception e) {}
            }
        });
    }

    public final void refreshSetupState() {
        // Both checks use the manager set in initData, so initData must have run first.
        boolean imeEnabled = ActivityUtils.isImeEnabled(this, inputMethodManager);
        boolean imeDefault = ActivityUtils.isDefaultIme(this, inputMethodManager);

        // When both steps are done and the activity is still alive, MainActivity is started with
        // KEY_LAUNCH_MAIN set if launchMainOnFinish is true, and then the screen finishes.
        if (imeEnabled && imeDefault) {
            if (CollectionUtils.isActivityAlive(this)) {
                if (launchMainOnFinish) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra(KEY_LAUNCH_MAIN, true);
                    ViewFinder.startActivitySafely(this, intent);
                }
                finish();
            }
        } else if (!imeEnabled && !imeDefault) {
            updateEnableStep(false);
            updateSwitchStep(true);
            if (setupState != 1) {
                reportStepEvent(EntityDbHelper.decodeString("", ""));
                logFlowEvent(EntityDbHelper.decodeString("", ""));
                kotlin.reflect.o_2.N(this, EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", ""));
                setupState = 1;
            }
        } else {
            updateEnableStep(imeEnabled);
            updateSwitchStep(imeDefault);
            if (setupState != 2) {
                reportStepEvent(EntityDbHelper.decodeString("", ""));
                logFlowEvent(EntityDbHelper.decodeString("", ""));
                kotlin.reflect.o_2.N(this, EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", ""));
                setupState = 2;
            }
        }

    }

    /**
     * Passes a decoded name and the action, with a decoded prefix concatenated in front, to
     * EventLogger.b.
     */
    public final void logSetupAction(String action) {
        com.google.android.lib.core.EventLogger.b(this, EntityDbHelper.decodeString("", ""),
                EntityDbHelper.decodeString("", "").concat(action));
    }

    /**
     * SOURCE_DEFAULT goes to o_2.J. SOURCE_INDEXED with a known index builds typeName, a space,
     * the index, a separator and param; for example, mode 1 and index 3 give getTypeName(1) + " 3"
     * + separator + param. Any other tag, including null, sends nothing.
     */
    public final void reportStep(String param) {
        if (SOURCE_DEFAULT.equals(this.sourceTag)) {
            kotlin.reflect.o_2.J(this, EntityDbHelper.decodeString("", ""), param);
        } else if (SOURCE_INDEXED.equals(this.sourceTag) && this.extraIndex != -1) {
            String eventName = EntityDbHelper.decodeString("", "");
            String typeName = ThemeFragment.Companion.getTypeName(this.mode);
            String composed = typeName + " " + this.extraIndex + EntityDbHelper.decodeString("", "") + param;
            com.google.android.lib.core.EventLogger.b(this, eventName, composed);
        }
    }

    /**
     * Same shape as logSetupAction, but with its own decoded name and prefix.
     */
    public final void logFlowEvent(String eventSuffix) {
        com.google.android.lib.core.EventLogger.b(this, EntityDbHelper.decodeString("", ""),
                EntityDbHelper.decodeString("", "").concat(eventSuffix));
    }

    /**
     * Mirrors reportStep for state changes, using o_2.M in the default-source branch.
     */
    public final void reportStepEvent(String value) {
        if (SOURCE_DEFAULT.equals(this.sourceTag)) {
            kotlin.reflect.o_2.M(this, EntityDbHelper.decodeString("", ""), value);
        } else if (SOURCE_INDEXED.equals(this.sourceTag) && this.extraIndex != -1) {
            String eventName = EntityDbHelper.decodeString("", "");
            String typeName = ThemeFragment.Companion.getTypeName(this.mode);
            String composed = typeName + " " + this.extraIndex + EntityDbHelper.decodeString("", "") + value;
            com.google.android.lib.core.EventLogger.b(this, eventName, composed);
        }
    }

    /**
     * Refreshes the state only for the filtered action. A null action throws inside the try and is
     * ignored.
     */
    public final class InputMethodChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(EntityDbHelper.decodeString("", ""))) {
                    String launchMainKey = SetupKeyboardActivity.KEY_LAUNCH_MAIN;
                    refreshSetupState();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * new Handler() binds change callbacks to the looper of the thread that creates the observer.
     */
    public final class InputMethodSettingObserver extends ContentObserver {
        public InputMethodSettingObserver() {
            super(new Handler());
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Once the input method is enabled, this screen is started again with an intent that
            // carries no extras, so a newly created instance reads the default values.
            if (ActivityUtils.isImeEnabled(SetupKeyboardActivity.this, inputMethodManager)) {
                Intent intent = new Intent(SetupKeyboardActivity.this, SetupKeyboardActivity.class);

                ViewFinder.startActivitySafely(SetupKeyboardActivity.this, intent);
            }
        }
    }
}
