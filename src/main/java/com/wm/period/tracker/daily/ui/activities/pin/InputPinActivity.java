/*
 * Shows a four-digit PIN entry screen with an on-screen keypad and opens the main screen when the
 * typed digits match the PIN saved in preferences. initView builds the keypad, whose key callbacks
 * go through onKeySelected to appendDigit or deleteDigit. inputCount is the shared cursor that
 * tells both methods which of the four digit views to fill or clear. When the fourth digit
 * arrives, the typed PIN is compared with the stored one, and the screen either clears the entry
 * and shows the error view or moves on. The forget link opens a dialog whose action asks the
 * repository for the PIN and passes the result to a PinObserver, which writes to messageView.
 */
package com.wm.period.tracker.daily.ui.activities.pin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.repository.model.PinTopicModel;
import com.wm.period.tracker.daily.repository.model.impl.PinTopicModelImpl;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.Arrays;
import java.util.List;

public class InputPinActivity extends BaseActivity {

    public TextView digit1, digit2, digit3, digit4;
    /**
     * Number of digits entered so far, from 0 to 4; it is also the index of the next digit view to
     * fill.
     */
    public int inputCount = 0;
    /**
     * Launch flag read in initView and forwarded unchanged to MainActivity by goToMain, as is
     * showSurprise.
     */
    public boolean hasShowSub;
    public View errorView;
    public TextView messageView;

    public boolean showSurprise;

    /**
     * Used only by sendResetMail; a default implementation is created in initView when none has
     * been assigned.
     */
    public PinTopicModel pinRepository;

    @Override
    public int getLayoutId() {
        return 2131558447;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, true);
    }

    @Override
    public void initView() {
        EventLogger.logEvent("normal_page", "password", "home_page_password", "interaction", "display");

        // Keeps any repository assigned before initView runs, and only creates the default one
        // otherwise.
        if (pinRepository == null) {
            pinRepository = new PinTopicModelImpl();
        }


        showSurprise = getIntent().getBooleanExtra("key_show_surprise", false);


        errorView = findViewById(2131363310);
        messageView = findViewById(2131363309);
        digit1 = findViewById(2131363164);
        digit2 = findViewById(R.id.text2);
        digit3 = findViewById(2131363166);
        digit4 = findViewById(2131363167);
        KeyboardAdapter adapter;
        TextView forget = findViewById(2131362095);
        forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 找到键盘的布局
        RecyclerView recyclerView = findViewById(2131362596);
        // 设置键盘数字
        List<Integer> keys = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, -2, 0, -1);
        // 初始化adapter
        adapter = new KeyboardAdapter(keys);
        // 设置布局，3列
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Set键盘高度
        WindowManager windowService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display width is passed as the key height. The adapter gives each row a quarter of
        // it, so a 1080 px wide screen gives 270 px rows.
        int topHeight = ((WindowManager) windowService).getDefaultDisplay().getWidth();
        adapter.setKeyHeight(topHeight);
        // 键盘的单击监听
        adapter.setOnKeyClickListener(this::onKeySelected);
        recyclerView.setAdapter(adapter);

        forget.setOnClickListener(this::onForgetClick);

        hasShowSub = getIntent().getBooleanExtra("key_has_show_sub", false);
    }

    /**
     * 点击键盘数字
     *
     * @param number 点击的数字
     */
    private void onKeySelected(Integer number) {
        // Negative codes are commands. -1 deletes the last digit, and -2, the blank bottom-left
        // cell, matches neither branch and is ignored.
        if (number >= 0) {
            // 取到非负数，追加数字
            appendDigit(String.valueOf(number));
        } else if (number == -1) {
            // -1，删除
            deleteDigit();
        }
    }

    private void onForgetClick(View view) {
        // 忘记的单击监听
        EventLogger.logEvent("normal_page", "password", "forget_password", "interaction", "click");
        ForgetDialog dialog = new ForgetDialog(InputPinActivity.this);
        // The reset request runs only when the dialog fires its result action, not when the dialog
        // opens.
        dialog.setResultAction(() -> {
            sendResetMail();
        });
        dialog.show();
    }

    private void sendResetMail() {
        EventLogger.logEvent("normal_page", "password", "send_mail", "interaction", "click");
        // Results may arrive on any thread; PinObserver moves to the UI thread itself before it
        // touches views.
        pinRepository.getPinPassword().subscribe(new PinObserver(this));
    }

    /**
     * 追加输入的数字
     *
     * @param num 输入的数字
     */
    public final void appendDigit(String num) {
        // Ignores empty input and any key after the fourth digit, so a full entry cannot run past
        // the four views.
        if (TextUtils.isEmpty(num) || inputCount == 4) {
            return;
        }
        // The digit views are null until initView has run, so input before then is dropped.
        if (digit1 == null || digit2 == null || digit3 == null || digit4 == null) {
            return;
        }
        switch (inputCount) {
            case 0: {
                digit1.setText(num);
                inputCount++;
                break;
            }
            case 1: {
                digit2.setText(num);
                inputCount++;
                break;
            }
            case 2: {
                digit3.setText(num);
                inputCount++;
                break;
            }
            case 3: {
                digit4.setText(num);
                inputCount++;
                // The typed PIN is the four views joined in order, so the keys 1, 2, 3, 4 give
                // "1234". That string is compared with the value stored under key_user_pin.
                String currentPassword = PrefsManager.getInstance().getString("key_user_pin", "");
                if (!currentPassword.equals("" + digit1.getText().toString() + digit2.getText().toString() + digit3.getText().toString() + digit4.getText().toString())) {
                    // A wrong PIN wipes all four digits and resets inputCount to 0 so the user can
                    // retry at once.
                    clearDigits();
                    if (errorView != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                } else {
                    goToMain();
                }
                break;
            }
        }
    }

    /**
     * 清除四个数字
     */
    public final void clearDigits() {
        // Nothing has been typed, so there is nothing to clear.
        if (inputCount == 0) {
            return;
        }
        if (digit1 == null || digit2 == null || digit3 == null || digit4 == null) {
            return;
        }
        digit1.setText("");
        digit2.setText("");
        digit3.setText("");
        digit4.setText("");
        inputCount = 0;
    }

    /**
     * 删除一个数字
     */
    public final void deleteDigit() {
        if (inputCount == 0) {
            return;
        }
        if (digit1 == null || digit2 == null || digit3 == null || digit4 == null) {
            return;
        }
        // inputCount points at the last filled view. With 3 digits entered, digit3 is blanked and
        // the count drops to 2, so the next append fills digit3 again.
        switch (inputCount) {
            case 1: {
                digit1.setText("");
                inputCount--;
                break;
            }
            case 2: {
                digit2.setText("");
                inputCount--;
                break;
            }
            case 3: {
                digit3.setText("");
                inputCount--;
                break;
            }
            case 4: {
                digit4.setText("");
                inputCount--;
                break;
            }
        }
    }

    /**
     * Passes on both launch flags and finishes this screen, so pressing back from the main screen
     * does not return to the PIN prompt.
     */
    public final void goToMain() {
        Intent intent = new Intent(InputPinActivity.this, MainActivity.class);
        intent.putExtra("key_has_show_sub", hasShowSub);
        intent.putExtra("key_show_surprise", showSurprise);
        startActivity(intent);
        finish();
    }

    /**
     * Static accessor PinObserver uses to reach the message view. It returns null until initView
     * has run.
     */
    public static TextView getMessageView(InputPinActivity activity) {
        return activity.messageView;
    }
}
