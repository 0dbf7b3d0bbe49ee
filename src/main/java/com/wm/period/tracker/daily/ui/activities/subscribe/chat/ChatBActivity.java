/*
 * Plays a scripted two-person chat read from a text asset and then offers a subscription panel
 * below it. The script is chosen from the user status and a stored counter, both passed in the
 * intent or read from PrefsManager. initView parses the script into chatMessages, queues the first
 * reveal on chatHandler, and copies the previous page's chat into userChatHistory for the adapter.
 * chatHandler then moves script lines into the history one at a time: A lines follow each other
 * automatically, B lines wait for a tap on nextButton, and the last line fades in the reply panel.
 * bindViews starts billing and routes the plan options, subscribe and back buttons to onClick.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.statistics.utils.action.Action0;
import com.common.statistics.views.RoundRelativeLayout;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.beans.Chat;
import com.wm.period.tracker.daily.ui.activities.AfterSubActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.ProfileSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChatBActivity extends BaseActivity implements View.OnClickListener {


    public ChatAdapter chatAdapter;
    public RecyclerView chatRecyclerView;
    public TextView nextButton;
    /**
     * replyView is made visible only when message 3 ends the script; at that point hintView's
     * background switches to triangle_down.
     */
    public View replyView;
    public View hintView;

    /**
     * chatMessages is the whole parsed script in order, and chatIndex is the next entry to reveal.
     * userChatHistory holds what is shown: the prior page's chat plus every script entry revealed
     * so far.
     */
    public List<Chat> chatMessages = new ArrayList<>();
    public List<Chat> userChatHistory = new ArrayList<>();
    /**
     * Each switch branch in initView overwrites this default, and onDestroy sends the value as the
     * event label.
     */
    public String statusLabel = "no_record";
    public int chatIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_delay_period_b;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FCFDFF"), true);
    }

    @Override
    public void initView() {
        // Missing extras fall back to status 1 (no record) and delay days -1, which loadChatScript
        // renders as "1 day".
        int userStatus = getIntent().getIntExtra("key_user_status", 1);
        int userDelayDays = getIntent().getIntExtra("key_user_delay_days", -1);

        String chatFile;
        // Each branch builds the asset path and the analytics label from the same stored counter
        // minus one. For example, status 2 with key_delay_status_times = 3 reads
        // chat/period_late/period_late_2.txt and logs late_period_2, and an unset counter gives
        // suffix 0. The default branch reads the during_period folder using the normal-day counter
        // and a no_record label.
        switch (userStatus) {
            case 2:
                chatFile = "period_late/period_late_" + (PrefsManager.getInstance().getInt("key_delay_status_times", 1) - 1);
                statusLabel = "late_period_" + (PrefsManager.getInstance().getInt("key_delay_status_times", 1) - 1);
                break;
            case 3:
                chatFile = "between_period/between_period_" + (PrefsManager.getInstance().getInt("key_normal_day_status_times", 1) - 1);
                statusLabel = "non_period_" + (PrefsManager.getInstance().getInt("key_normal_day_status_times", 1) - 1);
                break;
            case 4:
                chatFile = "during_period/during_period_" + (PrefsManager.getInstance().getInt("key_period_status_times", 1) - 1);
                statusLabel = "in_period_" + (PrefsManager.getInstance().getInt("key_period_status_times", 1) - 1);
                break;
            default:
                chatFile = "during_period/during_period_" + (PrefsManager.getInstance().getInt("key_normal_day_status_times", 1) - 1);
                statusLabel = "no_record_" + (PrefsManager.getInstance().getInt("key_normal_day_status_times", 1) - 1);
                break;
            case 1:
                chatFile = "no_record/no_record_" + (PrefsManager.getInstance().getInt("key_no_record_status_times", 1) - 1);
                statusLabel = "no_record_" + (PrefsManager.getInstance().getInt("key_no_record_status_times", 1) - 1);
                break;
        }

        // Load chat script and replace %1$s with delay days
        loadChatScript(chatFile, userDelayDays);

        // Show the first message
        showNextMessage();

        // Views are looked up after showNextMessage has run, which still works because
        // sendEmptyMessage only enqueues. Message 1 is handled after initView returns, when the
        // views, the copied history and the adapter all exist. The first script line therefore
        // lands after the prior chat.
        chatRecyclerView = (RecyclerView) findViewById(R.id.chatRecyclerView);
        nextButton = (TextView) findViewById(R.id.nextButton);
        replyView = findViewById(R.id.replyView);
        hintView = findViewById(R.id.hintView);

        // Get user chat from previous page
        userChatHistory.addAll((List<Chat>) getIntent().getSerializableExtra("key_user_has_chat"));

        chatAdapter = new ChatAdapter(this, userChatHistory);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatRecyclerView.setAdapter(chatAdapter);

        // Button event handling
        findViewById(R.id.btnClose).setOnClickListener(this::onBackClick);
        nextButton.setOnClickListener(this::onNextClick);

        // Starts billing and wires the subscription panel, so prices can load while the chat
        // plays.
        bindViews();
    }

    /**
     * The message codes are 1 to reveal the next script entry, 2 to offer the next B entry as the
     * button text, and 3 to end the script. The handler is created on the main thread, so
     * runOnUiThread below runs at once.
     */
    public Handler chatHandler = new Handler(new Handler.Callback() {
        // Turns off the last-item animation, redraws, and scrolls to the newest entry.
        private void refreshChatList() {
            if (chatAdapter != null) {
                chatAdapter.setAnimateLastItem(false);
                chatAdapter.notifyDataSetChanged();
                if (chatRecyclerView != null)
                    chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
            }
        }

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Once chatIndex reaches the end, a repeated or late message 1 is ignored, so the list
            // is never read past its size.
            if (msg.what == 1 && chatIndex < chatMessages.size()) {
                // Post-increment reveals entry chatIndex and then advances. For a script A, A, B:
                // the first message shows A0 and, since A1 is next, schedules another reveal in 2
                // s. The second shows A1, and B2 is next, so message 2 puts B2's text on the
                // button. A tap reveals B2, chatIndex becomes 3 equal to the size, and message 3
                // fires after 1 s.
                userChatHistory.add(chatMessages.get(chatIndex++));
                ChatBActivity.this.runOnUiThread(() -> refreshChatList());
                if (chatIndex == chatMessages.size()) {
                    //Wait for 1 second for chat refresh to complete, then display reply
                    chatHandler.sendEmptyMessageDelayed(3, 1000);

                    // The list was just refreshed with animation off; redrawing with it on
                    // animates the last item while the next step is pending.
                    if (chatAdapter != null) {
                        chatAdapter.setAnimateLastItem(true);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else if (chatIndex < chatMessages.size() && chatMessages.get(chatIndex).getChatPeople() == 1) {
                    chatHandler.sendEmptyMessageDelayed(1, 2000);

                    if (chatAdapter != null) {
                        chatAdapter.setAnimateLastItem(true);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else if (chatIndex < chatMessages.size() && chatMessages.get(chatIndex).getChatPeople() == 2) {
                    chatHandler.sendEmptyMessage(2);
                }
            } else if (msg.what == 2) {
                // The button shows the text of the B entry that the tap will reveal; the size
                // check covers a message 2 arriving after the end.
                if (nextButton != null) {
                    if (chatIndex < chatMessages.size())
                        nextButton.setText(chatMessages.get(chatIndex).getMessage());
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    if (chatAdapter != null && chatRecyclerView != null) {

                        chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }

            } else if (msg.what == 3) {
                if (nextButton != null) {
                    nextButton.setVisibility(View.GONE);
                }

                if (hintView != null) {
                    hintView.setBackgroundResource(R.drawable.triangle_down);
                }
                fadeInView(replyView);     // Fade in the reply view

                if (chatRecyclerView != null && chatAdapter != null) {
                    chatAdapter.setAnimateLastItem(false);
                    chatAdapter.notifyDataSetChanged();
                    chatAdapter.cancelAnimations();
                    chatRecyclerView.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            }
            return false;
        }
    });

    /**
     * Reads assets/chat/<chatFile>.txt line by line. A line containing "A:" or "B:" starts a new
     * entry: pending text is first saved into the current Chat, then a fresh Chat takes the
     * marker, the speaker and the start flag. Unmarked lines continue the current entry after a
     * newline. Any exception, such as a missing asset, is printed and leaves chatMessages with
     * what was parsed so far. If that is nothing, message 1 never reveals anything.
     */
    public final void loadChatScript(String chatFile, int days) {

        String daysString;
        try {
            // 5 becomes "5 days" and 1 becomes "1 day"; zero or negative values, including the -1
            // default, also give "1 day".
            if (days > 0) {
                daysString = days > 1 ? days + " days" : days + " day";
            } else daysString = "1 day";

            InputStream inputStream = getAssets().open("chat" + File.separator + chatFile + ".txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            StringBuilder chatContent = new StringBuilder();
            String line = bufferedReader.readLine();
            Chat chat = new Chat();
            while (line != null) {
                // contains rather than startsWith, so a marker anywhere in the line starts a new
                // entry.
                if (line.contains("A:")) {
                    if (!TextUtils.isEmpty(chatContent.toString())) {
                        String message = chatContent.toString();
                        // The pattern escapes $ for the regex, and the whole "%1$s days" phrase is
                        // replaced so the unit agrees with the number. With days 1, "late %1$s
                        // days" becomes "late 1 day".
                        if (message.contains("%1$s days"))
                            message = message.replaceAll("%1\\$s days", daysString);
                        chat.setMessage(message);
                        chatMessages.add(chat);
                        chat = new Chat();

                        chatContent.delete(0, chatContent.length());
                    }

                    // "A:1" marks the entry as a start, and "A:," strips the comma together with
                    // the marker.
                    if (line.contains("A:1")) {
                        line = line.replace("A:1", "");
                        chat.setStart(true);
                    } else if (line.contains("A:,")) {
                        line = line.replace("A:,", "");
                        chat.setStart(false);
                    } else {
                        line = line.replace("A:", "");
                        chat.setStart(false);
                    }
                    chat.setChatPeople(1);
                } else if (line.contains("B:")) {
                    if (!TextUtils.isEmpty(chatContent.toString())) {
                        String message = chatContent.toString();
                        if (message.contains("%1$s days"))
                            message = message.replaceAll("%1\\$s days", daysString);
                        chat.setMessage(message);
                        chatMessages.add(chat);
                        chat = new Chat();

                        chatContent.delete(0, chatContent.length());
                    }
                    if (line.contains("B:1")) {
                        line = line.replace("B:1", "");
                        chat.setStart(true);
                    } else {
                        line = line.replace("B:", "");
                        chat.setStart(false);
                    }
                    chat.setChatPeople(2);
                } else {
                    // Only continuation lines get a leading newline, so an entry begins with
                    // whatever text followed its marker.
                    chatContent.append("\n");
                }

                chatContent.append(line);
                line = bufferedReader.readLine();
            }
            // Entries are otherwise saved only when the next marker appears, so the final entry
            // must be saved after end of file.
            if (!TextUtils.isEmpty(chatContent.toString())) {
                Chat lastChat;
                lastChat = chat;
                String message = chatContent.toString();
                if (message.contains("%1$s days"))
                    message = message.replaceAll("%1\\$s days", daysString);
                lastChat.setMessage(message);
                chatMessages.add(lastChat);
            }

            inputStream.close();
            inputStreamReader.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * INVISIBLE keeps the button's space in the layout while waiting. Disabling it stops a second
     * tap from queueing another reveal before message 2 re-enables it.
     */
    private void onNextClick(View view) {
        showNextMessage();
        nextButton.setVisibility(View.INVISIBLE);   // Hide until the next reply
        nextButton.setEnabled(false);
    }

    public final void showNextMessage() {
        chatHandler.sendEmptyMessage(1);
    }

    /**
     * Returns quietly on a null view; otherwise the view is shown and the fade_in animation is
     * attached and started.
     */
    public final void fadeInView(View view) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        view.setAnimation(fadeInAnimation);
        fadeInAnimation.start();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Clearing the handler drops pending reveals, the end-of-script message and the delayed close
     * posted by the back button. The logged count is the prior chat plus the revealed entries.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            BillingUtils.releaseActivity(this);
            chatHandler.removeCallbacksAndMessages(null);

            if (userChatHistory != null) {
                // Submit statistics
                EventLogger.logEvent("assistant", statusLabel, String.valueOf(userChatHistory.size()), "interaction", "click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //====================== Subscribe ======================

    public TextView priceOneText;
    public TextView priceTwoText;
    public RelativeLayout optionOneLayout;
    public RelativeLayout optionTwoLayout;
    public ImageView optionOneIcon;
    public ImageView optionTwoIcon;
    public ImageView radioOneImage;
    public ImageView radioTwoImage;
    public RoundRelativeLayout subscribeButton;
    public TextView backButton;
    public int selectedOption = 0; // 1 = first option, 2 = second option
    /**
     * Passed to every initBilling call so the month price text can be refreshed through
     * updatePrice.
     */
    public Action0 billingRetryCallback = this::updatePrice;
    /**
     * Both initBilling calls in this class use placement "assistant_sub"/"b1". Option 2 starts as
     * the selection, and only the first price text is filled here.
     */
    public final void bindViews() {
        // Initialize billing with b1 position
        BillingUtils.initBilling("assistant_sub", "b1", this, billingRetryCallback, afterPurchaseCallback);

        optionTwoLayout = (RelativeLayout) findViewById(R.id.option2Layout);
        optionOneLayout = (RelativeLayout) findViewById(R.id.option1Layout);
        optionOneIcon = (ImageView) findViewById(R.id.option1Icon);
        optionTwoIcon = (ImageView) findViewById(R.id.option2Icon);
        radioOneImage = (ImageView) findViewById(R.id.radioOne);
        radioTwoImage = (ImageView) findViewById(R.id.radioTwo);
        priceOneText = (TextView) findViewById(R.id.tv_price1);
        priceTwoText = (TextView) findViewById(R.id.tv_price2);

        subscribeButton = (RoundRelativeLayout) findViewById(R.id.subscribeButton);
        backButton = (TextView) findViewById(R.id.backButton);

        // Default selection: second option
        selectedOption = 2;

        priceOneText.setText(String.format(getString(R.string.price_month_txt), BillingUtils.getSkinMonthPrice()));


        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Acts only when the stored subscription status equals 3. It confirms with a toast, closes
     * this screen and opens AfterSubActivity.
     */
    public Action0 afterPurchaseCallback = new Action0() {
        @Override
        public void call() {
            if (ProfileSettings.getInstance().getSubStatus() == 3L) {
                showToast(getResources().getString(R.string.subscription_success_txt));
                onBackPressed();
                startActivity(new Intent(ChatBActivity.this, AfterSubActivity.class));
            }
        }
    };
    /**
     * Returns early once the activity is destroyed, so the text is not set on a finished screen.
     */
    private void updatePrice() {
        if (isDestroyed()) return;
        if (priceOneText != null)
            priceOneText.setText(String.format(getString(R.string.price_month_txt), BillingUtils.getSkinMonthPrice()));
    }
    /**
     * Option taps swap the radio images, icons and price colors to mark the chosen plan. Subscribe
     * first checks billingReady. If billing is not ready, it re-inits billing, shows a toast and
     * returns without logging; otherwise option 1 calls subscribeMonth3 and option 2 calls
     * subscribeYear3.
     */
    @Override
    public void onClick(View v) {
        if (v == optionOneLayout) {
            selectedOption = 1;
            radioOneImage.setImageResource(R.drawable.subscribe_select_icon);
            radioTwoImage.setImageResource(R.drawable.subscribe_unselect_icon);
            optionOneIcon.setImageResource(R.drawable.one_sub);
            optionTwoIcon.setImageResource(R.drawable.calendar_sub_icon);
             priceOneText.setTextColor(getResources().getColor(R.color.purple_FF8540FF));
             priceTwoText.setTextColor(getResources().getColor(R.color.black_FF4596A4));
        } else if (v == optionTwoLayout) {
            selectedOption = 2;
            radioOneImage.setImageResource(R.drawable.subscribe_unselect_icon);
            radioTwoImage.setImageResource(R.drawable.subscribe_select_icon);
             optionOneIcon.setImageResource(R.drawable.calendar_sub_icon);
             optionTwoIcon.setImageResource(R.drawable.one_sub);
            priceOneText.setTextColor(getResources().getColor(R.color.black_FF4596A4));
            priceTwoText.setTextColor(getResources().getColor(R.color.purple_FF8540FF));
        } else if (v == subscribeButton) {
            if (selectedOption == 1) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling("assistant_sub", "b1", this, billingRetryCallback, afterPurchaseCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                } else {
                    startSubscriptionFlow();
                }
            } else if (selectedOption == 2) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling("assistant_sub", "b1", this, billingRetryCallback, afterPurchaseCallback);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }else {
                    restorePurchases();
                }
            }
            EventLogger.logEvent("subscribe_page", "assistant_sub", "b1", "interaction", "click");
        } else if (v == backButton) {
            // An active subscription (status 3) shows a toast and closes the screen after 2 s
            // through chatHandler. Otherwise the user stays on the page with a no-purchase-history
            // message.
            if (ProfileSettings.getInstance().getSubStatus() == 3L) {
                showToast(getResources().getString(R.string.subscription_success_txt));
                chatHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                },2000);
            }else
            showToast(getResources().getString(R.string.no_purchase_history_txt));
        }
    }
    public final void startSubscriptionFlow() {
        BillingUtils.subscribeMonth3(this);
    }

    public final void restorePurchases() {
        BillingUtils.subscribeYear3(this);
    }
    /**
     * Every message in this class uses the long toast duration.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
