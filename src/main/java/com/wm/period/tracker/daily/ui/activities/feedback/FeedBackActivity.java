/*
 * Collects free-text feedback and hands it to an email app as a prefilled message. initView binds
 * the views, hides two report option rows, and keeps the send button disabled and half transparent
 * until the text field holds at least one character. The keyboard send action or Enter triggers
 * the same click as tapping that button. The click builds a body with the app name, any flagged
 * report topics, the typed text, language, device model and SDK level, starts an ACTION_SENDTO
 * mailto intent and clears the field, while a click on the title view closes the screen.
 */
package com.wm.period.tracker.daily.ui.activities.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.dranorix.utils.DeviceUtils;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.StatusBarUtils;

import java.util.Locale;

import org.apache.commons.R;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    public ImageView sendButton;
    public EditText feedbackText;
    public Toolbar toolbar;
    /**
     * Together with optionTwoSelected, decides which report topic lines sendFeedbackEmail adds;
     * both start false.
     */
    public boolean optionOneSelected = false;
    public View reportOptionOne;
    public View reportOptionTwo;
    public View reportOptionThree;
    public View reportOptionFour;
    public ImageView headerIcon;
    public ImageView secondaryIcon;
    public boolean optionTwoSelected = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void initData() {
        super.initData();
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        StatusBarUtils.setStatusBarColor(this, -1, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_us;
    }

    @Override
    public void initView() {
        sendButton = (ImageView) this.findViewById(R.id.send_feedback);
        feedbackText = (EditText) this.findViewById(R.id.et_feedback_text);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        headerIcon = (ImageView) this.findViewById(R.id.close);
        secondaryIcon = (ImageView) this.findViewById(R.id.secondary_icon);
        reportOptionOne = this.findViewById(R.id.ll_report_option_one);
        // Field names and view IDs do not line up one to one: reportOptionThree holds the
        // option_two row and reportOptionTwo holds option_one_two.
        reportOptionThree = this.findViewById(R.id.ll_report_option_two);
        reportOptionTwo = this.findViewById(R.id.ll_report_option_one_two);
        reportOptionFour = this.findViewById(R.id.ll_report_option_two_two);
        reportOptionOne.setVisibility(View.GONE);
        reportOptionThree.setVisibility(View.GONE);
        feedbackText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Check if the action is IME_ACTION_SEND or the key pressed is ENTER key
                if (i == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (sendButton.isEnabled()) {
                        sendButton.performClick();
                    }
                    return true;
                }
                return false;
            }
        });
        feedbackText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No need to implement this method for this scenario
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No need to implement this method for this scenario
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enable or disable the send button based on whether or not the EditText is empty
                if (s == null || s.toString().isEmpty()) {
                    sendButton.setAlpha(0.5f);
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setAlpha(1f);
                    sendButton.setEnabled(true);
                }
            }
        });
        // Sets the empty-field state up front, because afterTextChanged only runs once the text
        // changes.
        sendButton.setAlpha(0.5f);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        toolbar.setOnClickListener(this);
        findViewById(R.id.title_subscribe).setOnClickListener(this);
    }

    public final void sendFeedbackEmail() {
        try {
            // Body order is app name, optional report section, feedback, two blank lines, then
            // language, model and SDK level, each ending in a newline.
            StringBuffer statistical = new StringBuffer();
            statistical.append("app name : " + getString(R.string.app_name) + "\n");
            // The "Report" header appears only when at least one flag is true, so with both false
            // the body goes straight from app name to feedback.
            if (optionOneSelected || optionTwoSelected) {
                statistical.append("Report : " + "\n");
                if (optionOneSelected) {
                    statistical.append(getText(R.string.app_user_guide) + "\n");
                    statistical.append("\n");
                }
                if (optionTwoSelected) {
                    statistical.append(getText(R.string.app_update_feedback) + "\n");
                    statistical.append("\n");
                }
            }
            // The text is read here, before the field is cleared after the intent starts.
            statistical.append("Feedback : " + feedbackText.getText().toString() + "\n");
            statistical.append("\n");
            statistical.append("\n");
            statistical.append("Language : " + Locale.getDefault().getLanguage() + "\n");
            statistical.append("Phone Model : " + Build.MODEL + "\n");
            statistical.append("System Version : " + Build.VERSION.SDK + "\n");
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // Uri.encode percent-encodes subject and body, so spaces, newlines or an ampersand in
            // the feedback cannot split the mailto query; the subject reads as app name, " v",
            // version name, " Feedback".
            intent.setData(Uri.parse("mailto:feedback@mail.example?subject=" + Uri.encode(getText(R.string.app_name) + " v" + DeviceUtils.getVersionName(this) + " Feedback") + "&body="
                    + Uri.encode(statistical.toString())));

            // If no app handles mailto, startActivity throws ActivityNotFoundException; the catch
            // only prints it and setText is skipped, so the typed feedback stays.
            startActivity(intent);
            feedbackText.setText("");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view ID; IDs other than the two checked here do nothing.
        int id = view.getId();
        if (id == R.id.send_feedback) {
            sendFeedbackEmail();
        } else if (id == R.id.title_subscribe) {
            this.finish();

        }

    }

}
