/*
 * Plays a scripted two-party chat read from a text asset, revealing its lines one at a time in a
 * RecyclerView. initView picks the script from the user-status extra and a stored counter, and
 * loadChatScript parses that script into chatMessages. startPlayback then drives messageHandler,
 * which copies messages into displayedChats. Speaker-1 lines advance by themselves every two
 * seconds, and each speaker-2 line waits until the reply button is tapped. When the script runs
 * out, the screen closes itself one second later, and onDestroy cancels pending messages and logs
 * how many chats were shown.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.chat;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.beans.Chat;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.PrefsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The greeting and the prior history in displayedChats come before any scripted lines, so the
 * shared list holds history followed by played messages.
 */
public class ChatSubActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView replyView;
    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(ChatSubActivity.this, Color.parseColor("#FCFDFF"), true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_sub;
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }
    public List<Chat> chatMessages = new ArrayList<>();

    public List<Chat> displayedChats = new ArrayList<>();
    public ChatAdapter adapter;
    public View footerView;

    /**
     * Index of the next unplayed entry in chatMessages; it only grows, from 0 up to
     * chatMessages.size(), so a played message is never shown twice.
     */
    public int messageIndex = 0;

    /**
     * Overwritten in initView by the status-specific name, which onDestroy reports as the page for
     * the logged event.
     */
    public String logPageName = "no_record";
    @Override
    public void initView() {
        // Statuses 5 to 8 each pick a script folder, and anything else falls back to the status-5
        // script. The numeric suffix is the stored counter minus one, so with no stored counter
        // (default 1) the suffix is 0, e.g. "no_record/sub_no_record_0".
        int userStatus = getIntent().getIntExtra("key_user_status", 5);
        int delayDays = getIntent().getIntExtra("key_user_delay_days", -1);
        String scriptName;

        switch (userStatus) {
            case 5:
                scriptName = "no_record/"  + "sub_" + "no_record_" + ( PrefsManager.getInstance().getInt("key_no_record_status_times",1) -1);
                logPageName = "sub_no_record_" + ( PrefsManager.getInstance().getInt("key_no_record_status_times",1) -1);
                break;
            case 8:
                scriptName = "during_period/"  + "sub_" + "during_period_" + ( PrefsManager.getInstance().getInt("key_period_status_times",1) -1);
                logPageName = "sub_in_period_" + ( PrefsManager.getInstance().getInt("key_period_status_times",1) -1);
                break;
            case 7:
                scriptName = "between_period/"  + "sub_" + "between_period_" + ( PrefsManager.getInstance().getInt("key_normal_day_status_times",1) -1);
                logPageName = "sub_non_period_" + ( PrefsManager.getInstance().getInt("key_normal_day_status_times",1) -1);
                break;
            case 6:
                scriptName = "period_late/"  + "sub_" + "period_late_" + ( PrefsManager.getInstance().getInt("key_delay_status_times",1) -1);
                logPageName = "sub_late_period_" + ( PrefsManager.getInstance().getInt("key_delay_status_times",1) -1);
                break;
            default:
                scriptName = "no_record/"  + "sub_" + "no_record_" + ( PrefsManager.getInstance().getInt("key_no_record_status_times",1) -1);
                logPageName = "sub_no_record_" + ( PrefsManager.getInstance().getInt("key_no_record_status_times",1) -1);
                break;
        }

        // The script must be fully parsed before playback starts, because the handler reads
        // chatMessages. The playback message is only queued here, so the views and adapter below
        // are assigned before the handler first runs.
        loadChatScript(scriptName, delayDays);
        startPlayback();
        recyclerView = findViewById(R.id.bt_recycler);
        replyView = findViewById(R.id.tv_reply_view);
        footerView = findViewById(R.id.chat_input_panel);
        Chat start = new Chat(true, 1, getString(R.string.chat_start));
        start.setShouldPoint(true);
        List<Chat> hasChatInfo = (List<Chat>) getIntent().getSerializableExtra("key_user_has_chat");
        // The first history entry loses its start flag, so that only the greeting added above
        // opens the conversation.
        if (hasChatInfo.size() > 0) {
            hasChatInfo.get(0).setStart(false);
        }
        displayedChats.add(start);
        displayedChats.addAll(hasChatInfo);


        adapter = new ChatAdapter(this, displayedChats);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.btnClose).setOnClickListener(this::onCloseClick);
        replyView.setOnClickListener(this::onReplyViewClick);
    }
    /**
     * Builds chatMessages from assets/chat/<scriptName>.txt. A line containing "A:" starts a
     * speaker-1 message and "B:" starts a speaker-2 message. A ":1" suffix on the marker sets the
     * start flag, and any other line is appended to the current message after a newline.
     */
    public final void loadChatScript(String scriptName,int delay) {
        // A delay of 3 gives "3 days", and 1 gives "1 day". Zero, negative or the -1 default also
        // give "1 day".
        String delays = "1 day";
        if (delay > 0) {
            delays = delay > 1 ? (delay+" days") : (delay+" day");
        }

        try {
            InputStream inputStream = getAssets().open("chat" + File.separator + scriptName + ".txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(inputStreamReader);

            String line;
            StringBuilder messageBuilder = new StringBuilder();
            Chat chatMessage = new Chat();

            while ((line = br.readLine()) != null) {
                // Before a new message begins, the text buffered so far is flushed into the
                // previous Chat. The check for an empty buffer keeps the first marker line from
                // adding an empty message.
                if (line.contains("A:")) {
                    if (!TextUtils.isEmpty(messageBuilder.toString())) {
                        String message = messageBuilder.toString();
                        if (message.contains("%1$s days")) {
                            // replaceAll takes a regex, so the dollar sign is escaped. The
                            // replacement text holds only digits and words, so it needs no
                            // escaping.
                            message = message.replaceAll("%1\\$s days", delays);
                        }
                        chatMessage.setMessage(message);
                        chatMessages.add(chatMessage);

                        chatMessage = new Chat();
                        messageBuilder.delete(0, messageBuilder.length());
                    }
                    if (line.contains("A:1")) {
                        line = line.replace("A:1","");
                        chatMessage.setStart(true);
                    }else if (line.contains("A:,")) {
                        line = line.replace("A:,","");
                        chatMessage.setStart(false);
                    } else {
                        line = line.replace("A:","");
                        chatMessage.setStart(false);
                    }
                    chatMessage.setChatPeople(1);
                } else if (line.contains("B:")) {
                    if (!TextUtils.isEmpty(messageBuilder.toString())) {
                        String message = messageBuilder.toString();
                        if (message.contains("%1$s days")) {
                            message = message.replaceAll("%1\\$s days", delays);
                        }
                        chatMessage.setMessage(message);
                        chatMessages.add(chatMessage);

                        chatMessage = new Chat();
                        messageBuilder.delete(0, messageBuilder.length());
                    }
                    if (line.contains("B:1")) {
                        line = line.replace("B:1","");
                        chatMessage.setStart(true);
                    } else {
                        line = line.replace("B:","");
                        chatMessage.setStart(false);
                    }
                    chatMessage.setChatPeople(2);
                } else {
                    // Text before the first marker still lands in the initial Chat, with a leading
                    // newline and no speaker set by this method.
                    messageBuilder.append("\n");
                }
                // Marker lines are appended after their marker is stripped, so the first line of a
                // message carries its text with no leading newline.
                messageBuilder.append(line);
            }

            // The last message has no following marker to flush it, so it is flushed here once the
            // file ends.
            if (!TextUtils.isEmpty(messageBuilder.toString())) {
                Chat finalMessage = chatMessage;
                String message = messageBuilder.toString();
                if (message.contains("%1$s days")) {
                    message = message.replaceAll("%1\\$s days", delays);
                }
                finalMessage.setMessage(message);
                chatMessages.add(finalMessage);
            }

            inputStream.close();
            inputStreamReader.close();
            br.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Message 1 reveals the next line and chooses what follows, message 2 shows the pending
     * speaker-2 line on the reply button, and message 3 closes the screen. For a script A, A, B,
     * A, the steps are: show A, wait 2 s, show A, then the button offers B. A tap shows B, 2 s
     * later the last A appears, and the screen closes 1 s after that.
     */
    public final Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {

                // With an empty script nothing is shown and message 3 is never sent, so the screen
                // stays open until the user closes it.
                if (messageIndex < chatMessages.size()) {
                    displayedChats.add(chatMessages.get(messageIndex++));
                    // Refreshes without animation and scrolls to the end. The branches below may
                    // then notify again with last-item animation turned on.
                    runOnUiThread(this::updateChatList);
                    if (messageIndex == chatMessages.size()) {
                        messageHandler.sendEmptyMessage(3);
                        if (adapter != null) {
                            adapter.setAnimateLastItem(true);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (messageIndex < chatMessages.size() &&
                            chatMessages.get(messageIndex).getChatPeople() == 1) {
                        messageHandler.sendEmptyMessageDelayed(1, 2000);
                        if (adapter != null) {
                            adapter.setAnimateLastItem(true);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (messageIndex < chatMessages.size() &&
                            chatMessages.get(messageIndex).getChatPeople() == 2) {
                        // The next line belongs to speaker 2, so playback stops here until
                        // onReplyViewClick sends message 1 again.
                        messageHandler.sendEmptyMessage(2);
                    }
                }
            }else if(msg.what == 2){
                if (replyView != null) {
                    if (messageIndex < chatMessages.size()) {
                        // messageIndex still points at the unplayed speaker-2 line, so the button
                        // previews exactly the text a tap will add to the list.
                        replyView.setText(chatMessages.get(messageIndex).getMessage());
                    }
                    replyView.setVisibility(View.VISIBLE);
                    replyView.setEnabled(true);
                    if (adapter != null && recyclerView != null) {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                }
            }else if (msg.what == 3){
                messageHandler.postDelayed(this::goBack,1000);
            }
            return false;
        }
        private void goBack() {
            ChatSubActivity.this.onBackPressed();
        }
        private void updateChatList() {
            if (adapter != null) {
                adapter.setAnimateLastItem(false);
                adapter.notifyDataSetChanged();
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }
    });
    public final void startPlayback() {
        messageHandler.sendEmptyMessage(1);
    }

    /**
     * Resumes playback, which appends the previewed reply. The button is then hidden and disabled
     * so it cannot be tapped again before the next speaker-2 line.
     */
    private void onReplyViewClick(View v) {
        startPlayback();
        replyView.setVisibility(View.INVISIBLE);
        replyView.setEnabled(false);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Removing every queued message stops delayed reveals, the reply prompt and the
            // delayed close from running after the activity is destroyed.
            messageHandler.removeCallbacksAndMessages(null);
            if (displayedChats != null) {
                // The logged count includes the greeting and any prior history, not only the
                // scripted lines played here.
                EventLogger.logEvent("assistant", logPageName, String.valueOf(displayedChats.size()), "interaction", "click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
