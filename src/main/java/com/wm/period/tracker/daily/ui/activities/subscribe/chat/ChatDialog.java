/*
 * Shows a scripted assistant conversation in a dialog-style screen, then hands off to a full chat
 * screen. On creation it picks a numbered script from assets based on the intent's user status and
 * a per-status counter in PrefsManager, and parses it into chats. handler2 then copies messages
 * into pendingChats, the list that backs Chat2Adapter. Consecutive A messages appear on their own,
 * and the continue button reveals the last one and opens one of three chat activities with the
 * full list. Opening that screen raises the counter, so the next visit loads the following script.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action0;
import com.smaato.sdk.R;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.beans.Chat;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.FirebaseRuleUtil;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.RepeatChecker;
import com.wm.period.tracker.daily.utils.PrefsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatDialog extends BaseActivity {
    // Reveals the loaded chat messages one by one; consecutive "A" messages follow every 2 seconds
    public final Handler handler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // Once every message is shown, further what-1 messages do nothing.
                if (messageIndex >= chats.size()) {
                    return false;
                } else {
                    pendingChats.add(chats.get(messageIndex++));
                    runOnUiThread(this::updateList);
                    // The chain continues only while the next message is an A message (speaker 1)
                    // and halts before a B message (speaker 2), which is left for the continue
                    // button. Example: for A, A, B the first A shows at once and the second after
                    // 2 s, then the chain stops with 2 of 3 shown.
                    if (messageIndex < chats.size() && chats.get(messageIndex).getChatPeople() == 1) {
                        handler2.sendEmptyMessageDelayed(1, 2000L);
                    }
                }
            }

            return false;
        }

        private void updateList() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }
    });

    /**
     * Index in chats of the next message to reveal; it only grows, from 0 up to chats.size().
     */
    public int messageIndex;

    /**
     * Every parsed message in file order; filled by loadChatFile and later passed whole to the
     * next screen.
     */
    public List<Chat> chats = new ArrayList<>();
    /**
     * Messages revealed so far, always a prefix of chats; this is the list the adapter displays.
     */
    public List<Chat> pendingChats = new ArrayList<>();
    public View contentView;

    public RecyclerView recyclerView;
    public View continueButton;
    public Chat2Adapter adapter;
    public int userStatus = 1;
    public int delayDays = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dialog_chat;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#F1A7A9"), false);
    }

    @Override
    public void initView() {
        findViewById(R.id.btnClose).setOnClickListener(this::onCloseClicked);
        contentView = findViewById(R.id.llContentRoot);
        showView(contentView);
        userStatus = getIntent().getIntExtra("key_user_status", 1);
        delayDays = getIntent().getIntExtra("key_user_delay_days", -1);
        String fileName;
        String key;
        // Statuses 5-8 load the sub variant of the same four scripts as 1-4 and share their
        // counters; any other value picks the sub or plain no-record script by App.isPremium().
        switch (userStatus) {
            case 3:
                // The script number is the stored counter, default 1. With the counter at 3 this
                // loads chat/between_period/dialog_between_period_3.txt and logs key non_period_3.
                fileName = "between_period/dialog_between_period_" + PrefsManager.getInstance().getInt("key_normal_day_status_times", 1);
                key = "non_period_" + PrefsManager.getInstance().getInt("key_normal_day_status_times", 1);
                break;
            case 4:
                fileName = "during_period/dialog_during_period_" + PrefsManager.getInstance().getInt("key_period_status_times", 1);
                key = "in_period_" + PrefsManager.getInstance().getInt("key_period_status_times", 1);
                break;
            case 2:
                fileName = "period_late/dialog_period_late_" + PrefsManager.getInstance().getInt("key_delay_status_times", 1);
                key = "late_period_" + PrefsManager.getInstance().getInt("key_delay_status_times", 1);
                break;
            case 1:
                fileName = "no_record/dialog_no_record_" + PrefsManager.getInstance().getInt("key_no_record_status_times", 1);
                key = "no_record_" + PrefsManager.getInstance().getInt("key_no_record_status_times", 1);
                break;
            case 7:
                fileName = "between_period/dialog_sub_between_period_" + PrefsManager.getInstance().getInt("key_normal_day_status_times", 1);
                key = "sub_non_period_" + PrefsManager.getInstance().getInt("key_normal_day_status_times", 1);
                break;
            case 8:
                fileName = "during_period/dialog_sub_during_period_" + PrefsManager.getInstance().getInt("key_period_status_times", 1);
                key = "sub_in_period_" + PrefsManager.getInstance().getInt("key_period_status_times", 1);
                break;
            case 6:
                fileName = "period_late/dialog_sub_period_late_" + PrefsManager.getInstance().getInt("key_delay_status_times", 1);
                key = "sub_late_period_" + PrefsManager.getInstance().getInt("key_delay_status_times", 1);
                break;
            case 5:
                fileName = "no_record/dialog_sub_no_record_" + PrefsManager.getInstance().getInt("key_no_record_status_times", 1);
                key = "sub_no_record_" + PrefsManager.getInstance().getInt("key_no_record_status_times", 1);
                break;
            default:
                if (App.isPremium()) {
                    fileName = "no_record/dialog_sub_no_record_" + PrefsManager.getInstance().getInt("key_no_record_status_times", 1);
                    key = "sub_no_record_" + PrefsManager.getInstance().getInt("key_no_record_status_times", 1);
                } else {
                    fileName = "no_record/dialog_no_record_" + PrefsManager.getInstance().getInt("key_no_record_status_times", 1);
                    key = "no_record_" + PrefsManager.getInstance().getInt("key_no_record_status_times", 1);
                }
                break;

        }
        loadChatFile(fileName);
        EventLogger.logEvent("assistant", key, "home_display", "interaction", "display");

        recyclerView = findViewById(R.id.recyclerView);
        continueButton = findViewById(R.id.btnContinue);

        // The adapter holds pendingChats, not chats, so the visible list grows only as handler2
        // reveals messages.
        adapter = new Chat2Adapter(this, pendingChats);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ChatDialog.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // Starts the reveal chain with the first message; with no parsed messages nothing is sent
        // and the continue check can never pass.
        scheduleNextMessage();
        continueButton.setOnClickListener(v -> onContinueClicked(key, v));
    }


    private void onCloseClicked(View v) {
        // A repeat tap on the same view id within 1000 ms, as RepeatChecker reports it, is
        // ignored.
        if (RepeatChecker.isRepeatWithin(v.getId(), 1000L)) {
            return;
        }
        // Goes through the overridden onBackPressed, so closing uses the same fade-out as the back
        // key.
        onBackPressed();
    }

    private void finishWithAnimation() {
        // Calls the superclass method directly; calling this.onBackPressed would start the
        // fade-out again and come back here in a loop.
        super.onBackPressed();
        overridePendingTransition(R.anim.alpha_no_anim, R.anim.alpha_no_anim);
    }

    // Parses an asset script where lines starting with "A:" or "B:" begin a new message
    public final void loadChatFile(String fileName) {
        // Text for the %1$s days placeholder. delayDays 3 gives "3 days" and 1 gives "1 day". Zero
        // or the default -1 also give "1 day".
        String day = "1 day";
        if (delayDays > 0) {
            if (delayDays > 1) {
                day = delayDays + " days";
            } else {
                day = delayDays + " day";
            }
        }
        try {
            InputStream inputStream = getAssets().open("chat" + File.separator + fileName + ".txt");
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            Chat chat = new Chat();
            while ((line = bufferedReader.readLine()) != null) {
                // Markers are found with contains, so A: or B: anywhere in a line starts a new
                // message, and A: wins when both appear.
                if (line.contains("A:")) {
                    // The buffered text belongs to the chat opened by the previous marker and is
                    // stored only when non-empty. A marker on the first line therefore only sets
                    // the speaker of the pending chat.
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        String messageText = stringBuilder.toString();
                        if (messageText.contains("%1$s days")) {
                            messageText = messageText.replaceAll("%1\\$s days", day);
                        }
                        chat.setMessage(messageText);
                        chats.add(chat);
                        chat = new Chat();
                        stringBuilder.delete(0, stringBuilder.length());
                    }
                    // replace removes every A: in the line; the rest of the line starts the new
                    // message's text.
                    line = line.replace("A:", "");
                    chat.setChatPeople(1);
                } else if (line.contains("B:")) {
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        String messageText = stringBuilder.toString();
                        if (messageText.contains("%1$s days")) {
                            // The substitution depends on which line ends the message. Text closed
                            // by a B: line gets "5", while text closed by an A: line or by end of
                            // file gets the delay text. For example, "A: late %1$s days" followed
                            // by a B: line becomes "late 5".
                            messageText = messageText.replaceAll("%1\\$s days", "5");
                        }
                        chat.setMessage(messageText);
                        chats.add(chat);
                        chat = new Chat();
                        stringBuilder.delete(0, stringBuilder.length());
                    }
                    line = line.replace("B:", "");
                    // B messages are explicitly marked as not the start; A messages keep the Chat
                    // default.
                    chat.setStart(false);
                    chat.setChatPeople(2);
                } else {
                    // A line without a marker continues the current message on a new line. If the
                    // file begins this way, the message starts with a newline.
                    stringBuilder.append("\n");
                }
                stringBuilder.append(line);
            }
            // Text left after the last line becomes a final message of the last marker's speaker.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                String messageText = stringBuilder.toString();
                if (messageText.contains("%1$s days")) {
                    messageText = messageText.replaceAll("%1\\$s days", day);
                }
                chat.setMessage(messageText);
                chats.add(chat);
            }
            inputStream.close();
            streamReader.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            // finish only requests closing, so initView still continues with whatever was parsed
            // before the error.
            finish();
        }
        if (chats.size() > 0) {
            chats.get(0).setStart(true);
        }
    }


    public final void showView(View v) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.VISIBLE);
        Animation translateAnimation = AnimationUtils.loadAnimation(this, R.anim.show_alpha);
        v.setAnimation(translateAnimation);
        translateAnimation.start();
    }


    private void onContinueClicked(String key, View v) {
        // Continue works only when exactly one message is still hidden, as after the chain stops
        // before a final B message. For example, with 4 chats it needs 3 shown; earlier taps, or
        // taps after all are shown, do nothing.
        if (pendingChats.size() == chats.size() - 1) {
            handler2.sendEmptyMessage(1);
            // The handoff waits 1000 ms after the last reveal is queued; onDestroy removes this
            // runnable if the activity goes away first.
            handler2.postDelayed(() -> openChatPage(key), 1000L);
        }

    }

    private void openChatPage(String key) {
        // Premium goes to ChatSubActivity, a pro user from UserManager goes to ChatBActivity, and
        // everyone else goes to ChatAActivity. Each gets the same status, delay and full message
        // list.
        if (App.isPremium()) {
            EventLogger.logEvent("assistant", key, "home_click", "interaction", "click");
            EventLogger.logEvent("assistant", key, "entry_page", "interaction", "display");
            Intent intent = new Intent(ChatDialog.this, ChatSubActivity.class);
            intent.putExtra("key_user_status", userStatus);
            intent.putExtra("key_user_delay_days", delayDays);
            intent.putExtra("key_user_has_chat", (Serializable) chats);
            startActivity(intent);
            finish();
        } else if (UserManager.getInstance().isProUser()) {
            EventLogger.logEvent("assistant", key, "home_click", "interaction", "click");
            EventLogger.logEvent("assistant", key, "entry_page", "interaction", "display");
            Intent intent = new Intent(ChatDialog.this, ChatBActivity.class);
            intent.putExtra("key_user_status", userStatus);
            intent.putExtra("key_user_delay_days", delayDays);
            intent.putExtra("key_user_has_chat", (Serializable) chats);
            startActivity(intent);
            finish();
        } else {
            EventLogger.logEvent("assistant", key, "home_click", "interaction", "click");
            EventLogger.logEvent("assistant", key, "entry_page", "interaction", "display");
            Intent intent = new Intent(ChatDialog.this, ChatAActivity.class);
            intent.putExtra("key_user_status", userStatus);
            intent.putExtra("key_user_delay_days", delayDays);
            intent.putExtra("key_user_has_chat", (Serializable) chats);
            startActivity(intent);
            finish();
        }

        // This still runs after finish(), which only schedules closing.
        FirebaseRuleUtil.countUserCondition(this, 6);
        // Raising the status's counter makes the next visit load the next numbered script. Paired
        // statuses such as 3 and 7 share one counter, and other statuses change nothing even
        // though the default branch reads the no-record counter.
        switch (userStatus) {
            case 7:
            case 3:
                PrefsManager.getInstance().putInt("key_normal_day_status_times", PrefsManager.getInstance().getInt("key_normal_day_status_times", 1) + 1);
                break;
            case 8:
            case 4:
                PrefsManager.getInstance().putInt("key_period_status_times", PrefsManager.getInstance().getInt("key_period_status_times", 1) + 1);
                break;
            case 5:
            case 1:
                PrefsManager.getInstance().putInt("key_no_record_status_times", PrefsManager.getInstance().getInt("key_no_record_status_times", 1) + 1);
                break;
            case 6:
            case 2:
                PrefsManager.getInstance().putInt("key_delay_status_times", PrefsManager.getInstance().getInt("key_delay_status_times", 1) + 1);
                break;
            default:
                break;
        }
    }

    public final void scheduleNextMessage() {
        if (messageIndex < chats.size()) {
            handler2.sendEmptyMessage(1);
        }
    }


    /**
     * Fades target out with hide_alpha, sets it GONE at the end, then runs callback. With a null
     * target the callback runs at once.
     */
    public final void hideViewAnimated(final View target, Action0 callback) {
        if (target == null) {
            if (callback != null) {
                callback.call();
            }
            return;
        }
        Animation hideAnim = AnimationUtils.loadAnimation(this, R.anim.hide_alpha);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (target != null) {
                    target.setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.call();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // 开始动画
        target.startAnimation(hideAnim);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from the fade-out's end callback, not immediately.
        hideViewAnimated(contentView, this::finishWithAnimation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Clears pending reveals and the delayed handoff so none of them runs after
            // destruction.
            handler2.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
