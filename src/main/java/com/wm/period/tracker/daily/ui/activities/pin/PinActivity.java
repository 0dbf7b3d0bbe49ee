/*
 * Runs a four-page PIN reset flow inside a non-swipeable pager: enter an email and request a code,
 * type the code, enter a four-digit PIN, then enter it again to confirm. A 60-second resend
 * countdown runs on a background thread, posts its text to both resend buttons through
 * runOnUiThread, and resumes from a saved request timestamp when the screen reopens. The code
 * returned by the request is held in verifyCode and compared against what the user types. Both
 * keypads share one pair of append and remove helpers, selected by a target type of 1 or 2. A
 * matching confirmation stores the PIN and a PIN-enabled flag in preferences and closes the
 * screen.
 */
package com.wm.period.tracker.daily.ui.activities.pin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.utils.DesUtils;
import com.github.dranorix.repository.beans.ResponseResult;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.repository.model.PinTopicModel;
import com.wm.period.tracker.daily.repository.model.impl.PinTopicModelImpl;
import com.wm.period.tracker.daily.ui.activities.guide.GuideAdapter;
import com.wm.period.tracker.daily.ui.activities.guide.NoScrollViewPager;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Page indices are fixed by the insertion order in initView: 0 email, 1 code, 2 new PIN, 3 confirm
 * PIN. Every setCurrentItem call in this class relies on that order.
 */
public class PinActivity extends BaseActivity {
    public NoScrollViewPager viewPager;
    public LayoutInflater layoutInflater;
    /**
     * The initView flow clears and refills this list before it is handed to the pager adapter, so
     * it always holds exactly the four pages.
     */
    public final List<View> pages = new ArrayList<>();
    public View emailErrorView;
    public TextView emailHintText;      // 布局内 emailHint
    public View pinErrorView;
    public TextView pinHintText;        // 布局内 emailHint(第二步)
    /**
     * Stays null until a response with status 200 arrives. Until then verifyEmailCode never
     * accepts input, because String.equals(null) is false.
     */
    public String verifyCode;
    /**
     * Set by startCountdown and cleared by onDestroy or by the countdown loop when it ends. A
     * non-null value means a countdown may still be running.
     */
    public Thread countdownThread;
    public TextView emailResendButton;
    public TextView pinResendButton;
    public PinTopicModel pinRepository;
    public GuideAdapter pagerAdapter;

    public TextView newPinDigit1;
    public TextView newPinDigit2;
    public TextView newPinDigit3;
    public TextView newPinDigit4;
    /**
     * Number of digits filled on page 3 (0 to 4). It also selects the slot that the next append
     * writes and the next delete clears.
     */
    public int newPinLength = 0;
    public TextView confirmPinDigit1;
    public TextView confirmPinDigit2;
    public TextView confirmPinDigit3;
    public TextView confirmPinDigit4;
    public int confirmPinLength = 0;

    /**
     * While false, requestVerifyCode only shows a "too many requests" toast. startCountdown clears
     * this flag, and the countdown loop sets it again when it finishes.
     */
    public boolean resendEnabled = true;
    private Disposable pinRequestDisposable;


    /**
     * Filled by saveNewPin when page 3 is saved. confirmNewPin compares the page-4 entry against
     * it and persists it on a match.
     */
    public String newPin = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_pin;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, -1, true);
    }

    @Override
    public void initView() {
        //事件上报
        EventLogger.logEvent("normal_page", "password", "page", "interaction", "display");
        viewPager = findViewById(R.id.viewPager);
        layoutInflater = LayoutInflater.from(this);

        // The repository is created only when none is set, so a value assigned before initView is
        // kept.
        if (pinRepository == null) pinRepository = new PinTopicModelImpl();

        pages.clear();
        pages.add(createEmailPage(layoutInflater));
        pages.add(createVerifyCodePage(layoutInflater));
        pages.add(createNewPinPage(layoutInflater));
        pages.add(createConfirmPinPage(layoutInflater));

        pagerAdapter = new GuideAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
    }

    // -------- 页面1：输入邮箱 --------
    public final View createEmailPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_pin_first_page, null);
        View guide1Close = view.findViewById(R.id.guide1Close);
        View guide1Next = view.findViewById(R.id.guide1Next);
        TextView sendButton = view.findViewById(R.id.sendButton);
        View emailErrorView = view.findViewById(R.id.emailErrorView);
        emailHintText = view.findViewById(R.id.email_hint);
        this.emailErrorView = emailErrorView;
        // 计算距上次请求已过去的时间
        long lastRequestTime = PrefsManager.getInstance().getLong("key_user_request_time", -1L);
        long currentTime = System.currentTimeMillis();
        int elapsedSeconds = (int) ((currentTime - lastRequestTime) / 1000); // 秒
        emailResendButton = sendButton;
        // The lower bound skips countdowns when the saved time lies in the future, and the upper
        // bound skips them once 60 s have passed.
        if (elapsedSeconds >= 0 && elapsedSeconds < 60) {
            startCountdown(elapsedSeconds);
        }
        EditText emailInput = view.findViewById(R.id.edit_email);
        guide1Close.setOnClickListener(this::onEmailBack);
        guide1Next.setOnClickListener(this::onEmailCancel);
        // 按压缩放动画（抬手恢复）
        sendButton.setOnTouchListener(new PressScaleTouchListener());
        // The error view is passed in directly, so validation only touches this page's copy. The
        // field of the same name is what the observer uses.
        sendButton.setOnClickListener(v -> requestVerifyCode(emailErrorView, emailInput, v));


        return view;
    }

    private void onEmailBack(View ignored) {
        onBackPressed();
    }

    private void onEmailCancel(View ignored) {
        onBackPressed();
    }

    // -------- 页面2：输入验证码 --------
    public final View createVerifyCodePage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_pin_second_page, null);

        View backButton = view.findViewById(R.id.guide1Close);
        View cancelButton = view.findViewById(R.id.guide1Next);
        EditText emailInput = view.findViewById(R.id.edit_code);
        View pinErrorView = view.findViewById(R.id.emailErrorView);
        this.pinErrorView = pinErrorView;
        this.pinHintText = view.findViewById(R.id.email_hint);

        backButton.setOnClickListener(this::onVerifyBack);
        cancelButton.setOnClickListener(this::goBackToEmail);
        TextView sureButton = view.findViewById(R.id.sendButton);
        pinResendButton = sureButton;
        // 按压缩放动画（抬手恢复）
        sureButton.setOnTouchListener(new PressScaleTouchListener());
        // The first argument is the code field, the second is this page's error view, and the
        // third is the tapped button. verifyEmailCode receives them in that order.
        sureButton.setOnClickListener(v -> verifyEmailCode(emailInput, pinErrorView, v));
        return view;
    }

    private void onVerifyBack(View ignored) {
        onBackPressed();
    }

    /**
     * Returns to the email page without clearing the typed code or stopping the countdown.
     */
    private void goBackToEmail(View ignored) {
        viewPager.setCurrentItem(0);
    }

    // -------- 页面3：设置新PIN --------
    public final View createNewPinPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_pin_third_page, null);
        RecyclerView keyboardGrid = view.findViewById(R.id.keyboardGrid);
        TextView digit1 = view.findViewById(R.id.text1);
        TextView digit2 = view.findViewById(R.id.text2);
        TextView digit3 = view.findViewById(R.id.text3);
        TextView digit4 = view.findViewById(R.id.text4);
        TextView saveButton = view.findViewById(R.id.save);
        View backButton = view.findViewById(R.id.guide1Close);

        newPinDigit1 = digit1;
        newPinDigit2 = digit2;
        newPinDigit3 = digit3;
        newPinDigit4 = digit4;

        backButton.setOnClickListener(this::onNewPinBack);

        // -2：空白键，-1：删除键
        List<Integer> keyList = Arrays.asList(
                1, 2, 3,
                4, 5, 6,
                7, 8, 9,
                -2, 0, -1);
        // -2 is never handled by onNewPinKey, so the blank key does nothing when pressed.
        KeyboardAdapter adapter = new KeyboardAdapter(keyList);
        keyboardGrid.setLayoutManager(new GridLayoutManager(this, 3));
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The full display width is passed as the key height value. How it is used depends on
        // KeyboardAdapter.
        adapter.setKeyHeight(windowManager.getDefaultDisplay().getWidth());
        adapter.setOnKeyClickListener(this::onNewPinKey);
        keyboardGrid.setAdapter(adapter);

        // 按压缩放动画（抬手恢复）
        saveButton.setOnTouchListener(new PressScaleTouchListener());
        saveButton.setOnClickListener(v -> saveNewPin(digit1, digit2, digit3, digit4, v));
        return view;
    }

    private void onNewPinBack(View ignored) {
        onBackPressed();
    }

    /**
     * Digits 0 to 9 are appended to the page-3 slots (target 1), -1 deletes the last one, and any
     * other key is ignored.
     */
    private void onNewPinKey(Integer key) {
        if (key >= 0) {
            appendDigit(1, String.valueOf(key));
        } else if (key == -1) {
            removeLastDigit(1);
        }
    }


    // -------- 页面4：确认新PIN --------
    public final View createConfirmPinPage(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_pin_forth_page, null);
        RecyclerView keyboardGrid = view.findViewById(R.id.keyboardGrid);
        TextView titleView = view.findViewById(R.id.title);
        TextView digit1 = view.findViewById(R.id.text1);
        TextView digit2 = view.findViewById(R.id.text2);
        TextView digit3 = view.findViewById(R.id.text3);
        TextView digit4 = view.findViewById(R.id.text4);
        TextView confirmButton = view.findViewById(R.id.confirmButton);
        View backButton = view.findViewById(R.id.guide1Close);

        confirmPinDigit1 = digit1;
        confirmPinDigit2 = digit2;
        confirmPinDigit3 = digit3;
        confirmPinDigit4 = digit4;

        // -2：空白键，-1：删除键
        List<Integer> keyList = Arrays.asList(
                1, 2, 3,
                4, 5, 6,
                7, 8, 9,
                -2, 0, -1);
        KeyboardAdapter adapter = new KeyboardAdapter(keyList);
        keyboardGrid.setLayoutManager(new GridLayoutManager(this, 3));
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        adapter.setKeyHeight(windowManager.getDefaultDisplay().getWidth());
        adapter.setOnKeyClickListener(this::onConfirmKey);
        // Going back from the confirm page returns to page 2 and keeps both the new PIN and the
        // confirm digits.
        backButton.setOnClickListener(this::goBackToNewPin);
        keyboardGrid.setAdapter(adapter);
        // 按压缩放动画（抬手恢复）
        confirmButton.setOnTouchListener(new PressScaleTouchListener());
        confirmButton.setOnClickListener(v -> confirmNewPin(digit1, digit2, digit3, digit4, titleView, v));
        return view;
    }

    private void goBackToNewPin(View ignored) {
        // The new-PIN digits and newPin are left as they were, so the user can edit them and save
        // again.
        viewPager.setCurrentItem(2);
    }

    private void onConfirmKey(Integer key) {
        if (key >= 0) {
            appendDigit(2, String.valueOf(key));
        } else if (key == -1) {
            removeLastDigit(2);
        }
    }

    private void confirmNewPin(TextView digit1,
                               TextView digit2,
                               TextView digit3,
                               TextView digit4,
                               TextView titleView,
                               View confirmButton) {
        // The confirmation is ignored until all four slots are filled.
        if (confirmPinLength < 4) return;
        String enteredPin = digit1.getText().toString()
                + digit2.getText().toString()
                + digit3.getText().toString()
                + digit4.getText().toString();
        // On a mismatch the title turns into a red error and the confirm slots are emptied. newPin
        // is kept, so the user only retypes the confirmation.
        if (!enteredPin.equals(newPin)) {
            titleView.setText(R.string.pin_error_mismatch);
            titleView.setTextColor(Color.parseColor("#F46270"));
            clearConfirmPin(2);
            return;
        }
        //事件上报
        EventLogger.logEvent("normal_page", "password", "save_pin", "interaction", "click");
        Toast.makeText(this, getString(R.string.settings_change_pin_success), Toast.LENGTH_SHORT).show();
        // The PIN is written as the plain four-digit string together with the flag that turns PIN
        // use on. finish() follows, so nothing after this uses the pages again.
        PrefsManager.getInstance().putString("key_user_pin", newPin);
        PrefsManager.getInstance().putBoolean("key_user_is_use_pin", true);
        finish();

    }

    /**
     * Builds newPin by joining the four slot texts in order, for example "1","9","0","4" becomes
     * "1904", then moves to the confirm page.
     */
    private void saveNewPin(TextView digit1,
                            TextView digit2,
                            TextView digit3,
                            TextView digit4,
                            View saveButton) {
        // Save does nothing until four digits are entered, which keeps newPin at four characters
        // whenever page 4 can be reached.
        if (newPinLength < 4) return;
        newPin = digit1.getText().toString()
                + digit2.getText().toString()
                + digit3.getText().toString()
                + digit4.getText().toString();
        viewPager.setCurrentItem(3);
    }

    // -------- 邮箱校验 --------
    public final boolean isValidEmail(String email) {
        // Null or empty input is rejected before the regex runs.
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        String pattern = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    // -------- PIN输入公共方法 --------
    public final void appendDigit(int targetType, String newDigit) {
        // Target 1 is the new-PIN row and target 2 is the confirm row, and any other value is
        // ignored. Each press fills the slot at the current length and then increments it. For
        // example, at length 2, pressing 7 sets slot 3 to "7" and the length becomes 3. A fifth
        // digit is dropped.
        if (TextUtils.isEmpty(newDigit)) return;
        if (targetType == 1) {
            if (newPinLength == 4) return;
            if (newPinDigit1 == null || newPinDigit2 == null || newPinDigit3 == null || newPinDigit4 == null) return;
            switch (newPinLength) {
                case 0: newPinDigit1.setText(newDigit); newPinLength++; break;
                case 1: newPinDigit2.setText(newDigit); newPinLength++; break;
                case 2: newPinDigit3.setText(newDigit); newPinLength++; break;
                case 3: newPinDigit4.setText(newDigit); newPinLength++; break;
                default: break;
            }
        } else if (targetType == 2) {
            if (confirmPinLength == 4) return;
            if (confirmPinDigit1 == null || confirmPinDigit2 == null || confirmPinDigit3 == null || confirmPinDigit4 == null) return;
            switch (confirmPinLength) {
                case 0: confirmPinDigit1.setText(newDigit); confirmPinLength++; break;
                case 1: confirmPinDigit2.setText(newDigit); confirmPinLength++; break;
                case 2: confirmPinDigit3.setText(newDigit); confirmPinLength++; break;
                case 3: confirmPinDigit4.setText(newDigit); confirmPinLength++; break;
                default: break;
            }
        }
    }

    /**
     * Mirrors appendDigit: the slot at index length−1 is blanked and the length is decremented.
     * For example, length 3 clears slot 3 and the length becomes 2. Nothing happens at length 0.
     */
    public final void removeLastDigit(int targetType) {
        if (targetType == 1) {
            if (newPinLength == 0) return;
            if (newPinDigit1 == null || newPinDigit2 == null || newPinDigit3 == null || newPinDigit4 == null) return;
            switch (newPinLength) {
                case 1: newPinDigit1.setText(""); newPinLength--; break;
                case 2: newPinDigit2.setText(""); newPinLength--; break;
                case 3: newPinDigit3.setText(""); newPinLength--; break;
                case 4: newPinDigit4.setText(""); newPinLength--; break;
                default: break;
            }
        } else if (targetType == 2) {
            if (confirmPinLength == 0) return;
            if (confirmPinDigit1 == null || confirmPinDigit2 == null || confirmPinDigit3 == null || confirmPinDigit4 == null) return;
            switch (confirmPinLength) {
                case 1: confirmPinDigit1.setText(""); confirmPinLength--; break;
                case 2: confirmPinDigit2.setText(""); confirmPinLength--; break;
                case 3: confirmPinDigit3.setText(""); confirmPinLength--; break;
                case 4: confirmPinDigit4.setText(""); confirmPinLength--; break;
                default: break;
            }
        }
    }

    /**
     * Empties all four confirm slots at once and resets confirmPinLength, so the next key press
     * starts again at slot 1. Only target 2 is accepted.
     */
    public final void clearConfirmPin(int targetType) {
        if (targetType != 2) return;
        if (confirmPinLength == 0) return;
        if (confirmPinDigit1 == null || confirmPinDigit2 == null || confirmPinDigit3 == null || confirmPinDigit4 == null) return;
        confirmPinDigit1.setText("");
        confirmPinDigit2.setText("");
        confirmPinDigit3.setText("");
        confirmPinDigit4.setText("");
        confirmPinLength = 0;
    }

    // -------- 工具 --------
    public final void hideKeyboard(View view) {
        // Uses the window token of the given view, so the view must still be attached to a window
        // for the keyboard to close.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // -------- 验证码 countdown --------
    private void requestVerifyCode(View weakEmailErrorView, EditText emailInput, View sendButton) {
        // This check runs before validation, so during a countdown even an invalid email only
        // produces the toast.
        if (!resendEnabled) {
            Toast.makeText(this, getString(R.string.settings_too_much_request), Toast.LENGTH_SHORT).show();
            return;
        }
        // The error is hidden first and shown again only if the email fails, so a fixed email
        // clears an earlier error.
        if (weakEmailErrorView != null) weakEmailErrorView.setVisibility(View.GONE);
        String email = emailInput.getText().toString();
        if (!isValidEmail(email)) {
            if (weakEmailErrorView != null) weakEmailErrorView.setVisibility(View.VISIBLE);
            return;
        }

        // 记录当前时间
        PrefsManager.getInstance().putLong("key_user_request_time", System.currentTimeMillis());

        // The timestamp above is saved first so that reopening the screen within 60 s resumes this
        // same countdown from the elapsed seconds.
        startCountdown(0);
        PrefsManager.getInstance().putString("key_user_email_address", DesUtils.codeString(email));
        // The observer saves its disposable into pinRequestDisposable, where onDestroy can cancel
        // the request.
        pinRepository.getPinCode().subscribe(new PinRequestObserver(this));     //获得验证码
        // The pager moves to the code page at once, without waiting for the response. verifyCode
        // stays null until onNext receives status 200.
        viewPager.setCurrentItem(1);
    }

    /**
     * times is the number of seconds already used out of 60. Passing 0 gives a full 60-second
     * countdown.
     */
    public final void startCountdown(int times) {
        // Any running countdown is interrupted first, so only one thread keeps updating the
        // buttons.
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        resendEnabled = false;
        countdownThread = new Thread(() -> runCountdown(times));
        countdownThread.start();
    }


    // 验证验证码
    private void verifyEmailCode(EditText emailInput, View weakEmailErrorView, View pinErrorView) {
        // An exact string comparison is used: spaces or extra characters in the typed code cause a
        // mismatch.
        String code = emailInput.getText().toString();
        if (code.equals(verifyCode)) {
            if (weakEmailErrorView != null) weakEmailErrorView.setVisibility(View.GONE);
            viewPager.setCurrentItem(2);
            hideKeyboard(emailInput);
        } else if (weakEmailErrorView != null) {
            weakEmailErrorView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Counts from startSecond up to 59, posting the remaining time each second. Starting at 25
     * shows 35 s down to 1 s over 35 ticks. An interrupt ends the loop early, and either way the
     * text is reset and resending is allowed again.
     */
    private void runCountdown(int startSecond) {
        for (int i = startSecond; i < 60; i++) {
            int finalCounter = i;
            runOnUiThread(() -> updateResendText(finalCounter));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        // Reached both when the loop ends normally and when it is interrupted, so the buttons
        // always fall back to the plain resend label.
        runOnUiThread(this::resetResendText);
        countdownThread = null; // 线程结束
        resendEnabled = true;
    }


    /**
     * Shows 60 − counter: counter 0 shows "(60s)" and counter 59 shows "(1s)". Both pages' buttons
     * get the same text, so the countdown stays in step between them.
     */
    private void updateResendText(int counter) {
        if (emailResendButton != null) {
            emailResendButton.setText(getString(R.string.settings_pin_resend) + "(" + (60 - counter) + "s)");
        }
        if (pinResendButton != null) {
            pinResendButton.setText(getString(R.string.settings_pin_resend) + "(" + (60 - counter) + "s)");
        }
    }

    private void resetResendText() {
        if (emailResendButton != null) {
            emailResendButton.setText(getString(R.string.settings_pin_resend));
        }
        if (pinResendButton != null) {
            pinResendButton.setText(getString(R.string.settings_pin_resend));
        }
    }

    /**
     * The request and the countdown thread are both stopped here, so neither keeps calling back
     * into a destroyed screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pinRequestDisposable != null) {
            pinRequestDisposable.dispose();
            pinRequestDisposable = null;
        }
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
    }



    /**
     * Receives the verification-code response and updates the owning activity: it tracks the
     * subscription, stores the code on success, and shows error text on both input pages on
     * failure. Error UI updates are posted to the UI thread.
     */
    public static class PinRequestObserver implements Observer<ResponseResult<PinCode>> {
        private final PinActivity activity;

        public PinRequestObserver(PinActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {
            // A newer request replaces and disposes the older one, so only the latest response can
            // still arrive.
            if (activity.pinRequestDisposable != null) activity.pinRequestDisposable.dispose();
            activity.pinRequestDisposable = d;
        }

        @Override
        public void onNext(@NonNull ResponseResult<PinCode> model) {
            // Only status 200 counts as success. Any other status leaves verifyCode unchanged, so
            // a code from an earlier success can still be accepted.
            if (model.status == 200) {
                activity.verifyCode = model.data.getVerify();

            } else {
                // 请求失败，在页面显示错误信息
                String msg = TextUtils.isEmpty(model.msg)
                        ? activity.getString(R.string.pin_request_error_toast_message)
                        : model.msg;
                // The server message is used when it is non-empty, otherwise the generic request
                // error string.
                activity.runOnUiThread(() -> showErrorMessage(msg));
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // A transport error gets the generic message, shown through the same hint and error
            // views as a non-200 status.
            activity.runOnUiThread(this::showRequestError);
        }

        @Override
        public void onComplete() {
        }

        /**
         * Both pages' hints and error views are updated, because the response can arrive while
         * either page is showing.
         */
        private void showRequestError() {
            if (activity.emailHintText != null) {
                activity.emailHintText.setText(activity.getString(R.string.pin_request_error_toast_message));
            }
            if (activity.pinHintText != null) {
                activity.pinHintText.setText(activity.getString(R.string.pin_request_error_toast_message));
            }
            if (activity.emailErrorView != null) {
                activity.emailErrorView.setVisibility(View.VISIBLE);
            }
            if (activity.pinErrorView != null) {
                activity.pinErrorView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Works like showRequestError, but shows the message passed in instead of the fixed
         * string.
         */
        private void showErrorMessage(String msg) {
            if (activity.emailHintText != null) {
                activity.emailHintText.setText(msg);
            }
            if (activity.pinHintText != null) {
                activity.pinHintText.setText(msg);
            }
            if (activity.emailErrorView != null) {
                activity.emailErrorView.setVisibility(View.VISIBLE);
            }
            if (activity.pinErrorView != null) {
                activity.pinErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

}
