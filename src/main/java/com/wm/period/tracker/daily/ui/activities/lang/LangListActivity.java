/*
 * Shows a selectable list of app languages and applies the one the user commits to. onCreate reads
 * the stored language code into both currentLangCode and pendingLangCode and wires the list in
 * initViews. loadLanguages then fills langList on a worker thread and posts message 1 to handler,
 * which builds a LangAdapter over that same list on the main thread. Tapping a row with a
 * different code sets pendingLangCode, redraws rows so its radio button is checked, and opens a
 * reused dialog: one button commits the pending code and finishes, the other reverts it. When a
 * change was committed, finish() persists and applies the locale, then restarts MainActivity in a
 * cleared task.
 */
package com.wm.period.tracker.daily.ui.activities.lang;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.beans.LangObject;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.views.MessageDialog;
import com.wm.period.tracker.daily.views.TextMessageDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lang list.
 */
public class LangListActivity extends Activity implements View.OnClickListener {
    /**
     * Current language.
     */
    public String currentLangCode;
    /**
     * Pending language.
     */
    public String pendingLangCode;
    /**
     * Origin data.
     */
    public List<LangObject> langList = new ArrayList<LangObject>();
    /**
     * Adapter.
     */
    public LangAdapter adapter;
    /**
     * List.
     */
    public ListView listView;
    /**
     * Listcontainer.
     */
    public View listContainer;
    /**
     * Empty.
     */
    public View emptyView;
    /**
     * Whether language has been changed.
     */
    public boolean languageChanged = false;
    /**
     * Confirm dialog when language has been changed.
     */
    public TextMessageDialog confirmDialog = null;
    /**
     * Android Context.
     */
    public Context context;
    /**
     * Loading progress.
     */
    public ProgressDialog progressDialog;
    /**
     * Update list.
     */
    public Handler handler = new Handler() {
        // This handler is bound to the Looper of the thread that built the activity, the main
        // thread, so touching views here is allowed; the worker thread in loadLanguages only sends
        // it message 1.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The empty state is decided from langList first, then a new adapter wraps the
                // very list object the worker filled, so adapter and langList share one list.
                updateEmptyState();
                adapter = new LangAdapter(context, langList);
                listView.setAdapter(adapter);
            }
        }
    };

    /**
     * Load languages.
     */
    public final void loadLanguages() {
        // The progress dialog is created once and reused if loadLanguages runs again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(LangListActivity.this);
        }
        progressDialog.setMessage(getResources().getString(2131886368));
        progressDialog.show();

        new Thread() {
            @Override
            public void run() {
                // Reading langList into a local means a later null assignment from finish() does
                // not affect this run; a list that is already null means the screen has finished,
                // so nothing is loaded or posted.
                List<LangObject> list = langList;
                if (list == null) {
                    return;
                }
                // Clearing first prevents duplicate entries when loading repeats on the same list.
                list.clear();
                Resources resource = context.getResources();
                // Each entry of the string array resource becomes one LangObject via
                // LangObject.createLangObject, keeping the array order.
                String[] langs = resource.getStringArray(2130903051);
                for (int i = 0; i < langs.length; i++) {
                    LangObject langObject = LangObject.createLangObject(langs[i]);
                    list.add(langObject);
                }
                // what = 1 is the only value handleMessage acts on.
                Message msg = handler.obtainMessage(1);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Update empty state.
     */
    public final void updateEmptyState() {
        // langList is null after finish(), in which case the views are left as they are.
        if (langList == null) {
            return;
        }
        // Exactly one of listContainer and emptyView is visible: an empty list hides the container
        // and shows the empty view.
        if (langList.size() == 0) {
            listContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Init views.
     */
    public final void initViews() {
        listContainer = findViewById(R.id.list_container);
        emptyView = findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes langList directly, matching the adapter, which wraps the same
                // list.
                LangObject pressObject = langList.get(position);
                if (pressObject == null) {
                    return;
                }
                // Tapping the language that is already current does nothing, with no pending
                // change and no dialog; currentLangCode is non-null here because onCreate falls
                // back to "en".
                if (!(currentLangCode.equals(pressObject.getmLangCode()))) {
                    pendingLangCode = pressObject.getmLangCode();
                    // Redraws the rows so the checked radio button follows pendingLangCode.
                    adapter.notifyDataSetChanged();
                    // The dialog and its button listener are built only on the first qualifying
                    // tap and reused afterwards.
                    if (confirmDialog == null) {
                        confirmDialog = new TextMessageDialog(LangListActivity.this) {
                            @Override
                            public void setupContent() {
                                // Width is screen width minus 50dp and height is 200dp: for
                                // widthPixels 1080 at density 3.0 this gives 1080 - 150 = 930 px
                                // wide and 600 px high.
                                int width = (int) (LangListActivity.this.getResources().getDisplayMetrics().widthPixels
                                        - 50 * LangListActivity.this.getResources().getDisplayMetrics().density);
                                int height = (int) (200 * LangListActivity.this.getResources().getDisplayMetrics().density);
                                setLayoutSize(width, height);
                                // setupContent both sizes and shows the dialog, so calling it is
                                // how the dialog is opened.
                                show();
                            }
                        };
                        confirmDialog.setTitleText(2131886578);
                        confirmDialog.setTitleTextColor(0xFF3BAFDA);
                        confirmDialog.setMessage("");
                        confirmDialog.setHint(2131886577);
                        confirmDialog.setHintSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        confirmDialog.setHintColor(0xFF000000);
                        confirmDialog.setCancelText(2131887006);
                        confirmDialog.setCancelTextColor(0xFF000000);
                        confirmDialog.setConfirmText(2131886739);
                        confirmDialog.setConfirmTextColor(0xFF3BAFDA);
                        confirmDialog.setCanceledOnTouchOutside(true);
                        confirmDialog.setButtonListener(new MessageDialog.ButtonListener() {
                            @Override
                            public void onBack() {
                            }

                            // Applies the pending language and closes the screen.
                            @Override
                            public void onCancel() {
                                // Setting languageChanged and currentLangCode before calling
                                // finish() is what makes the finish() override persist and apply
                                // the new code.
                                languageChanged = true;
                                currentLangCode = pendingLangCode;
                                confirmDialog.dismiss();
                                LangListActivity.this.finish();
                            }

                            // Reverts the selection to the current language.
                            @Override
                            public void onConfirm() {
                                // Resetting pending to current and redrawing moves the checked
                                // radio back to the committed language.
                                languageChanged = false;
                                pendingLangCode = currentLangCode;
                                adapter.notifyDataSetChanged();
                                confirmDialog.dismiss();
                            }
                        });
                    }
                    // Skips re-sizing and showing while the dialog is already visible.
                    if (!confirmDialog.isShowing()) {
                        confirmDialog.setupContent();
                    }
                }
            }
        });

        // Init back button listener.
        findViewById(R.id.button_left).setOnClickListener(this);
    }

    @Override
    public void finish() {
        // super.finish() runs first; the locale work below still executes within the same call.
        super.finish();
        // Apply language changes.
        if (languageChanged) {
            // The code is stored under the same key onCreate reads, so the next visit starts with
            // it checked.
            PrefsManager.getInstance().putString("CURRENT_APP_LANGUAGE_CODE", currentLangCode);
            // The value "default" selects Locale.getDefault(); any other value is passed to new
            // Locale as a language code, so "fr" gives new Locale("fr").
            if ("default".equals(currentLangCode)) {
                // System language.
                Locale lc = Locale.getDefault();

                Configuration config = getResources().getConfiguration();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                config.locale = lc;
                // Writes the chosen locale into this activity's Resources configuration together
                // with the current display metrics.
                getResources().updateConfiguration(config, dm);
            } else {
                Locale lc = new Locale(currentLangCode);
                Configuration config = getResources().getConfiguration();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                config.locale = lc;
                getResources().updateConfiguration(config, dm);
            }
            Intent intent = new Intent(LangListActivity.this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the activities of the existing task, so
            // MainActivity is created fresh under the updated configuration.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Nulling langList makes updateEmptyState and a still-running loader thread return early.
        langList = null;
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.button_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558602);
        context = this;
        // Both codes start from the same stored value, defaulting to "en", so the current language
        // is the checked row until the user taps another.
        currentLangCode = PrefsManager.getInstance().getString("CURRENT_APP_LANGUAGE_CODE", "en");
        pendingLangCode = PrefsManager.getInstance().getString("CURRENT_APP_LANGUAGE_CODE", "en");
        // context must already be assigned, because the worker thread and the handler read it, and
        // initViews sets listView, which handleMessage needs when message 1 arrives.
        initViews();
        loadLanguages();
    }

    @Override
    public void onDestroy() {
        // Dialogs that are still showing are dismissed before super.onDestroy so none outlive the
        // activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Lang list adapter.
     */
    public class LangAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Items.
         */
        public List<LangObject> items = null;
        /**
         * PackageManager of the context.
         */
        public PackageManager packageManager;
        /**
         * The inflater of LangAdapter.
         */
        public LayoutInflater inflater;

        /**
         * Keeps a reference to the caller's list, so later changes to langList show up after
         * notifyDataSetChanged.
         */
        public LangAdapter(Context context, List<LangObject> items) {
            this.inflater = LayoutInflater.from(context);
            this.packageManager = context.getPackageManager();
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (items == null) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A recycled row brings its ViewHolder in its tag, so the child lookups happen only
            // when a row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(2131558601, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.lang_item_Name);
                holder.radioButton = (RadioButton) convertView.findViewById(R.id.lang_radiobutton_selector);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Show the language name and mark the pending selection.
            LangObject info = items.get(position);
            holder.nameView.setText(info.getmLangName());
            // A row is checked only when its code equals pendingLangCode, so exactly one row is
            // checked when codes are unique and the pending code is in the list.
            if (info.getmLangCode().equals(pendingLangCode)) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // When the radio button is the clicked view, re-evaluates the empty state and redraws
            // every row.
            switch (v.getId()) {
                case R.id.lang_radiobutton_selector:
                    updateEmptyState();
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder {
        /**
         * Set once when a row is inflated and reused on every later bind of that row.
         */
        public TextView nameView;
        public RadioButton radioButton;
    }
}
