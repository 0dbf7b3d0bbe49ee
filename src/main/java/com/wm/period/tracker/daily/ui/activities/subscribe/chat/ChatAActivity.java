/*
 * Runs a scripted chat that reveals lines from a text asset one at a time, next to a two-plan
 * subscription panel. initView picks the asset and a statistics label from the intent status and a
 * stored counter. loadChatScript parses the asset into chatMessages, and chatHandler moves lines
 * into displayedChats on timed messages 1, 2 and 3, pausing for a reply tap before each
 * second-speaker line. setupPlanViews connects BillingUtils with refreshAction and
 * purchaseResultAction and selects plan 2 by default, while onClick switches plans, starts
 * purchases and handles the links. onDestroy drops pending handler messages and logs how many chat
 * lines were shown.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.chat;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.smaato.sdk.R;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.beans.Chat;
import com.wm.period.tracker.daily.ui.activities.AfterSubActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.PrefsManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChatAActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Overwritten in initView with the script family and counter suffix, then sent along with the
     * shown-line count in the onDestroy event.
     */
    public String statsLabel = "no_record";
    /**
     * Every message parsed from the asset, in script order; only loadChatScript adds to it.
     */
    public List<Chat> chatMessages = new ArrayList<Chat>();
    /**
     * Index in chatMessages of the next line to reveal; it equals chatMessages.size() once the
     * script has run out.
     */
    public int messageIndex = 0;
    /**
     * Lines currently in the chat list: the opening line, any chats passed in the intent, then
     * revealed script lines. The handler appends here and then notifies chatAdapter, which was
     * constructed with this list.
     */
    public List<Chat> displayedChats = new ArrayList<Chat>();
    public ChatAdapter chatAdapter;
    public TextView nextReplyView;
    public RecyclerView chatRecyclerView;
    // Message 1 shows the next chat line, 2 shows the reply button, 3 finishes the chat
    public final Handler chatHandler = new Handler(new Handler.Callback() {
        // Stops the last-item animation, redraws the list and jumps to the newest row; every step
        // is skipped while the adapter is still null.
        private void refreshAndScroll() {
            if (ChatAActivity.this.chatAdapter != null) {
                ChatAActivity.this.chatAdapter.setAnimateLastItem(false);
                ChatAActivity.this.chatAdapter.notifyDataSetChanged();
                if (ChatAActivity.this.chatRecyclerView != null) {
                    ChatAActivity.this.chatRecyclerView.scrollToPosition(ChatAActivity.this.chatAdapter.getItemCount() - 1);
                }
            }
        }

        // For a script A, A, B, A: message 1 reveals the first A (index 1), sees another speaker-1
        // line and re-posts 1 after 2000 ms. That reveals the second A (index 2), and because the
        // next line is speaker 2 it posts 2 at once, which puts the B text on nextReplyView. The
        // tap sends 1, revealing B (index 3). The last A comes 2000 ms later (index 4 equals
        // size), so 3 is posted after 1000 ms. With an empty or unloaded script, the first message
        // 1 does nothing and nothing further is posted.
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            int i = 1;
            // A message 1 that arrives after the script is exhausted falls into the else branch,
            // where it matches neither 2 nor 3 and is ignored.
            if (msg.what == i && ChatAActivity.this.messageIndex < ChatAActivity.this.chatMessages.size()) {
                // runOnUiThread runs the refresh inline because this callback already runs on the
                // main thread. The setAnimateLastItem(false) inside it therefore happens before
                // the setAnimateLastItem(true) calls below, so the typing indicator stays on while
                // the next line is pending.
                ChatAActivity.this.displayedChats.add(ChatAActivity.this.chatMessages.get(ChatAActivity.this.messageIndex++));
                runOnUiThread(()->{
                    refreshAndScroll();
                });
                // Exactly one follow-up is queued per revealed line, chosen by who speaks next; if
                // the next line's speaker is neither 1 nor 2, nothing is queued and the chat stops
                // there.
                if (ChatAActivity.this.messageIndex == ChatAActivity.this.chatMessages.size()) {
                    ChatAActivity.this.chatHandler.sendEmptyMessageDelayed(i + 2, 1000);
                    if (chatAdapter != null) {
                        chatAdapter.setAnimateLastItem(true);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else if (ChatAActivity.this.messageIndex < ChatAActivity.this.chatMessages.size() && ChatAActivity.this.chatMessages.get(ChatAActivity.this.messageIndex).getChatPeople() == 1) {
                    ChatAActivity.this.chatHandler.sendEmptyMessageDelayed(1, 2000);
                    if (chatAdapter != null) {
                        chatAdapter.setAnimateLastItem(true);
                        chatAdapter.notifyDataSetChanged();
                    }
                } else if (ChatAActivity.this.messageIndex < ChatAActivity.this.chatMessages.size() && ChatAActivity.this.chatMessages.get(ChatAActivity.this.messageIndex).getChatPeople() == 2) {
                    ChatAActivity.this.chatHandler.sendEmptyMessage(2);
                }
            } else {
                int i2 = msg.what;
                // Speaker-2 lines are never revealed on a timer: their text is shown on the reply
                // button and waits for onReplyClicked to send message 1.
                if (i2 == 2) {
                    if (ChatAActivity.this.nextReplyView != null) {
                        if (ChatAActivity.this.messageIndex < ChatAActivity.this.chatMessages.size()) {
                            ChatAActivity.this.nextReplyView.setText(ChatAActivity.this.chatMessages.get(ChatAActivity.this.messageIndex).getMessage());
                        }
                        ChatAActivity.this.nextReplyView.setVisibility(View.VISIBLE);
                        ChatAActivity.this.nextReplyView.setEnabled(true);
                        if (ChatAActivity.this.chatAdapter != null && ChatAActivity.this.chatRecyclerView != null) {
                            ChatAActivity.this.chatRecyclerView.scrollToPosition(ChatAActivity.this.chatAdapter.getItemCount() - 1);
                        }
                    }
                } else if (i2 == 3) {
                    if (ChatAActivity.this.nextReplyView != null) {
                        ChatAActivity.this.nextReplyView.setVisibility(View.GONE);
                    }
                    if (ChatAActivity.this.tipView != null) {
                        ChatAActivity.this.tipView.setBackgroundResource(2131231013);
                    }
                    ChatAActivity.this.fadeInView(ChatAActivity.this.typingIndicator);
                    if (ChatAActivity.this.chatRecyclerView != null && ChatAActivity.this.chatAdapter != null) {
                        ChatAActivity.this.chatAdapter.setAnimateLastItem(false);
                        ChatAActivity.this.chatAdapter.notifyDataSetChanged();
                        ChatAActivity.this.chatAdapter.cancelAnimations();
                        ChatAActivity.this.chatRecyclerView.scrollToPosition(ChatAActivity.this.chatAdapter.getItemCount() - 1);
                    }
                }
            }
            // Returning false lets the plain Handler's own handleMessage run as well, and that
            // method does nothing, so the work above is the whole effect.
            return false;
        }

    });
    /**
     * Its background is swapped to a different drawable when message 3 ends the chat.
     */
    public View tipView;

    /**
     * 0 until setupPlanViews sets 2; onClick then switches it between 1 (first plan) and 2 (second
     * plan), and the subscribe button buys the plan it names.
     */
    public int selectedPlan = 0;
    /**
     * Given to BillingUtils.initBilling as the refresh callback, so the plan labels can be
     * rewritten from current prices.
     */
    public Action0 refreshAction = ChatAActivity.this::refreshPriceTexts;
    /**
     * Given to BillingUtils.initBilling as the purchase-result callback. It acts only when the
     * profile subscription status reads 3: it shows a toast, leaves this screen and opens
     * AfterSubActivity.
     */
    public Action0 purchaseResultAction = new Action0() {
        @Override
        public void call() {
            if (ProfileSettings.getInstance().getSubStatus() == 3) {
                showToast(getResources().getString(2131887028));
                onBackPressed();
                startActivity(new Intent(ChatAActivity.this, AfterSubActivity.class));
            }
        }
    };

    /**
     * Rebuilds the terms text for the current plan and the four price labels from BillingUtils
     * prices. The titles use the same formats as the second-plan branch of onClick. The
     * isDestroyed check keeps it from writing to views after onDestroy.
     */
    private void refreshPriceTexts() {
        if (isDestroyed()) {
            return;
        }
        termsText.setText(buildSubscribeText(selectedPlan == 2));
        planOneTitle.setText(String.format(getString(2131886630), BillingUtils.getFirstPlanPrice()));
        planOnePrice.setText(String.format(getString(2131886280), BillingUtils.getFirstPlanPrice()));
        planTwoTitle.setText(String.format(getString(2131887077), BillingUtils.getSecondPlanPrice()));
        planTwoPrice.setText(String.format(getString(2131886281), BillingUtils.getSecondPlanPrice()));
    }
    public RoundRelativeLayout subscribeButton;
    public TextView subscribeLinkView;
    public RelativeLayout firstPlanLayout;
    public RelativeLayout secondPlanLayout;
    public TextView planOneTitle;
    public TextView planOnePrice;
    public TextView planTwoTitle;
    public TextView planTwoPrice;
    public ImageView planOneCheck;
    public ImageView planTwoCheck;
    public ImageView planOneRadio;
    public ImageView planTwoRadio;
    public TextView termsText;
    public TextView cancelRefundLink;
    public TextView termsLink;
    public TextView privacyLink;

    /**
     * Adds a light status bar color on top of the base setup.
     */
    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FCFDFF"), true);
    }

    @Override
    public int getLayoutId() {
        return 2131558437;
    }

    /**
     * Each status picks an asset family, and that family's stored counter minus 1 gives the file
     * suffix. With key_delay_status_times at 3, status 2 loads chat/period_late/period_late_2.txt
     * and labels stats late_period_2. A missing counter reads as 1, giving suffix 0, and unknown
     * statuses fall back to the no-record family.
     */
    @Override
    public void initView() {
        int userStatus = getIntent().getIntExtra("key_user_status", 1);
        int delayDays = getIntent().getIntExtra("key_user_delay_days", -1);
        String fileName;
        switch (userStatus) {
            case 1:
                fileName = "no_record/no_record_" + (PrefsManager.getInstance().getInt("key_no_record_status_times", 1) - 1);
                statsLabel = "no_record_" + (PrefsManager.getInstance().getInt("key_no_record_status_times", 1) - 1);
                break;
            case 2:
                fileName = "period_late/period_late_" + (PrefsManager.getInstance().getInt("key_delay_status_times", 1) - 1);
                statsLabel = "late_period_" + (PrefsManager.getInstance().getInt("key_delay_status_times", 1) - 1);
                break;
            case 3:
                fileName = "between_period/between_period_" + (PrefsManager.getInstance().getInt("key_normal_day_status_times", 1) - 1);
                statsLabel = "non_period_" + (PrefsManager.getInstance().getInt("key_normal_day_status_times", 1) - 1);
                break;
            case 4:
                fileName = "during_period/during_period_" + (PrefsManager.getInstance().getInt("key_period_status_times", 1) - 1);
                statsLabel = "in_period_" + (PrefsManager.getInstance().getInt("key_period_status_times", 1) - 1);
                break;
            default:
                fileName = "no_record/no_record_" + (PrefsManager.getInstance().getInt("key_no_record_status_times", 1) - 1);
                statsLabel = "no_record_" + (PrefsManager.getInstance().getInt("key_no_record_status_times", 1) - 1);
                break;
        }
        // scheduleNextMessage runs before the views and adapter exist. This works because
        // chatHandler was created on this main thread, so the queued message 1 is handled only
        // after initView returns.
        loadChatScript(fileName, delayDays);
        scheduleNextMessage();
        chatRecyclerView = findViewById(R.id.chatRecyclerView);
        nextReplyView = findViewById(R.id.nextReplyView);
        typingIndicator = findViewById(R.id.typingIndicator);
        tipView = findViewById(R.id.tipView);
        // The opening line sits above everything else. The chats passed in via key_user_has_chat
        // follow it, and the first of them has its start flag cleared because it no longer opens
        // the list.
        Chat startChat = new Chat(true, 1, getString(2131886674));
        startChat.setShouldPoint(true);
        List<Chat> extra = (List<Chat>) getIntent().getSerializableExtra("key_user_has_chat");
        if (extra.size() > 0) {
            extra.get(0).setStart(false);
        }
        displayedChats.add(startChat);
        displayedChats.addAll(extra);
        chatAdapter = new ChatAdapter(this, displayedChats);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        chatRecyclerView.setAdapter(chatAdapter);
        planTwoHintView = findViewById(R.id.planTwoHintView);
        findViewById(R.id.btnClose).setOnClickListener(this::onBackClicked);
        nextReplyView.setOnClickListener(this::onReplyClicked);
        setupPlanViews();
    }
    /**
     * Shown only while plan 2 is selected; it is null-checked before each use in onClick.
     */
    public TextView planTwoHintView;

    private void onCancelRefundClicked(View view) {
        openUrl("https://support.example/cancel-refund/");
    }

    private void onTermsClicked(View view) {
        openUrl(getResources().getString(2131886785));
    }

    private void onPrivacyClicked(View view) {
        openUrl(getResources().getString(2131887045));
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Sends message 1, which reveals the speaker-2 line whose text the button was showing.
     * INVISIBLE keeps the button's layout space, and the button stays disabled until message 2
     * shows and re-enables it.
     */
    private void onReplyClicked(View view) {
        scheduleNextMessage();
        nextReplyView.setVisibility(View.INVISIBLE);
        nextReplyView.setEnabled(false);
    }

    // Parses the asset script: lines with "A:" or "B:" start a new message from that speaker,
    // a trailing "1" marks the start of a group; other lines continue the current message.
    public final void loadChatScript(String fileName, int delayDays) {
        // delayDays 3 gives "3 days", 1 gives "1 day", and 0 or the -1 default also gives "1 day".
        // This text replaces each "%1$s days" in a finished message; the regex escapes the dollar
        // sign, and the replacement has none, so it is inserted literally.
        String dayCountText;
        if (delayDays > 0) {
            dayCountText = delayDays > 1 ? (delayDays + " days") : (delayDays + " day");
        } else {
            dayCountText = "1 day";
        }
        try {
            // Reads chat/<fileName>.txt from the app assets. Any failure, including a missing
            // file, is printed and leaves chatMessages holding whatever was parsed before it.
            InputStream inputStream = getAssets().open("chat" + File.separator + fileName + ".txt");
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            StringBuilder messageBuilder = new StringBuilder();
            Chat currentChat = new Chat();
            // A marker anywhere on the line counts, not only at its start. A message is flushed
            // only when the builder holds text, so a marker line with no text and no continuation
            // lines is never added: the next marker reuses the same Chat and overwrites its start
            // flag and speaker.
            for (String line = bufferedReader.readLine(); line != null; line = bufferedReader.readLine()) {
                if (line.contains("A:")) {
                    if (!TextUtils.isEmpty(messageBuilder.toString())) {
                        String content = messageBuilder.toString();
                        if (content.contains("%1$s days")) {
                            content = content.replaceAll("%1\\$s days", dayCountText);
                        }
                        currentChat.setMessage(content);
                        chatMessages.add(currentChat);
                        currentChat = new Chat();
                        messageBuilder.delete(0, messageBuilder.length());
                    }
                    // "A:1" marks a start and "A:," a non-start. replace removes every occurrence
                    // of the marker from the line, and the rest is kept as message text.
                    if (line.contains("A:1")) {
                        line = line.replace("A:1", "");
                        currentChat.setStart(true);
                    } else if (line.contains("A:,")) {
                        line = line.replace("A:,", "");
                        currentChat.setStart(false);
                    } else {
                        line = line.replace("A:", "");
                        currentChat.setStart(false);
                    }
                    currentChat.setChatPeople(1);
                } else if (line.contains("B:")) {
                    if (!TextUtils.isEmpty(messageBuilder.toString())) {
                        String content = messageBuilder.toString();
                        if (content.contains("%1$s days")) {
                            content = content.replaceAll("%1\\$s days", dayCountText);
                        }
                        currentChat.setMessage(content);
                        chatMessages.add(currentChat);
                        currentChat = new Chat();
                        messageBuilder.delete(0, messageBuilder.length());
                    }
                    if (line.contains("B:1")) {
                        line = line.replace("B:1", "");
                        currentChat.setStart(true);
                    } else {
                        line = line.replace("B:", "");
                        currentChat.setStart(false);
                    }
                    currentChat.setChatPeople(2);
                } else {
                    // A continuation line joins the current message after a newline. Text before
                    // the first marker also collects this way, into a Chat whose speaker was never
                    // set.
                    messageBuilder.append("\n");
                }
                messageBuilder.append(line);
            }
            // Flushes the last message, which no later marker line would otherwise add.
            if (!TextUtils.isEmpty(messageBuilder.toString())) {
                Chat finalChat = currentChat;
                String content = messageBuilder.toString();
                if (content.contains("%1$s days")) {
                    content = content.replaceAll("%1\\$s days", dayCountText);
                }
                finalChat.setMessage(content);
                chatMessages.add(finalChat);
            }
            inputStream.close();
            inputReader.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins price, terms title, cancel text and privacy text into one string and marks ranges by
     * summed lengths. With lengths 20, 6, 12 and 9, the cancel text spans 26 to 38 and gets the
     * click and accent color, and the privacy text spans 38 to 47. isWeekly true uses the second
     * plan's price and format, false the first's.
     */
    public final SpannableString buildSubscribeText(boolean isWeekly) {
        String priceText = isWeekly ? String.format(getString(2131886973), BillingUtils.getSecondPlanPrice()) :
                String.format(getString(2131886972), BillingUtils.getFirstPlanPrice());
        String termsTitle = getString(2131886271);
        String cancelText = getString(2131886273);
        String privacyText = getString(2131886272);

        int priceLength = priceText.length();
        int termsTitleLength = termsTitle.length();
        int cancelLength = cancelText.length();
        int privacyLength = privacyText.length();

        SpannableString spannableString =
                new SpannableString(String.format("%s%s%s%s", priceText, termsTitle, cancelText, privacyText));

        ForegroundColorSpan blackColorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        ForegroundColorSpan primaryColorSpan = new ForegroundColorSpan(Color.parseColor("#E27577"));
        // Opens a URL from a string resource; it only receives taps because setupPlanViews gives
        // termsText a LinkMovementMethod.
        ClickableSpan cancelClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openUrl(getString(2131886537));
            }
        };

        spannableString.setSpan(blackColorSpan, 0, priceLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(blackColorSpan, priceLength, priceLength + termsTitleLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(cancelClickableSpan, priceLength + termsTitleLength, priceLength + termsTitleLength + cancelLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(primaryColorSpan, priceLength + termsTitleLength, priceLength + termsTitleLength + cancelLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(blackColorSpan, priceLength + termsTitleLength + cancelLength, priceLength + termsTitleLength + cancelLength + privacyLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Makes the view visible and plays the bottom-in animation; a null view, as when the layout
     * lacks it, is ignored.
     */
    public final void fadeInView(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
        view.setAnimation(fadeIn);
        fadeIn.start();
    }

    /**
     * Found in initView and faded in only when message 3 ends the chat.
     */
    public View typingIndicator;

    /**
     * Sends an ACTION_VIEW intent for the URL. If no app can open it, the exception from
     * startActivity is printed and nothing else happens.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts billing first, so the callbacks are registered before any tap, then fills the plan
     * labels with the current prices. The screen opens with plan 2 selected, and termsText gets a
     * LinkMovementMethod so the clickable cancel span from buildSubscribeText responds.
     */
    public final void setupPlanViews() {
        BillingUtils.initBilling("assistant_sub", "a1", this, refreshAction, purchaseResultAction);
        firstPlanLayout = findViewById(R.id.RlFisrtPlanLayout);
        secondPlanLayout = findViewById(R.id.RlSecondPlanLayout);
        planOneCheck = findViewById(R.id.IvFirstPlanCheck);
        planTwoCheck = findViewById(R.id.IvSecondPlanCheck);
        planOneRadio = findViewById(R.id.TV_one_radio);
        planTwoRadio = findViewById(R.id.TV_two_radio);
        planOneTitle = findViewById(R.id.TV_month_one);
        planOneTitle.setText(String.format(getString(2131886630),
                BillingUtils.getFirstPlanPrice()));
        planOnePrice = findViewById(R.id.TV_month_one_price);
        planOnePrice.setText(String.format(getString(2131886280),
                BillingUtils.getFirstPlanPrice()));
        planTwoTitle = findViewById(R.id.TV_month_two);
        planTwoTitle.setText(String.format(getString(2131887077),
                BillingUtils.getSecondPlanPrice()));
        planTwoPrice = findViewById(R.id.TV_month_two_price);
        subscribeButton = findViewById(R.id.TV_subscribe);
        subscribeLinkView = findViewById(R.id.TV_subscribe_link);
        termsText = findViewById(R.id.TV_purchase_policy);
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
        planTwoPrice.setText(String.format(getString(2131886281),
                BillingUtils.getSecondPlanPrice()));
        selectedPlan = 2;
        termsText.setText(buildSubscribeText(true));
        firstPlanLayout.setOnClickListener(this);
        secondPlanLayout.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        subscribeLinkView.setOnClickListener(this);
        cancelRefundLink = findViewById(R.id.TV_terms_cancel_refund);
        termsLink = findViewById(R.id.TV_terms);
        privacyLink = findViewById(R.id.TV_privacy);
        termsText.setText(buildSubscribeText(selectedPlan == 2));
        cancelRefundLink.setOnClickListener(this::onCancelRefundClicked);
        termsLink.setOnClickListener(this::onTermsClicked);
        privacyLink.setOnClickListener(this::onPrivacyClicked);
    }

    /**
     * Plan taps swap radio and check images, text colors and title formats, show only the selected
     * plan's price label, and show planTwoHintView only for plan 2.
     */
    @Override
    public void onClick(View view) {
        if (view == firstPlanLayout) {
            if (planTwoHintView != null) {
                planTwoHintView.setVisibility(View.GONE);
            }
            selectedPlan = 1;
            planOneRadio.setImageResource(2131689661);
            planTwoRadio.setImageResource(2131689662);
            planOneCheck.setImageResource(2131231307);
            planTwoCheck.setImageResource(2131231014);
            termsText.setText(buildSubscribeText(false));
            planOneTitle.setTextColor(getResources().getColor(2131099764));
            planOnePrice.setTextColor(getResources().getColor(2131099766));
            planOneTitle.setText(String.format(getString(2131886629),
                    BillingUtils.getFirstPlanPrice()));
            planOnePrice.setVisibility(View.VISIBLE);
            planTwoTitle.setTextColor(getResources().getColor(2131099765));
            planTwoTitle.setText(String.format(getString(2131887078),
                    BillingUtils.getSecondPlanPrice()));
            planTwoPrice.setVisibility(View.GONE);
        } else if (view == secondPlanLayout) {
            if (planTwoHintView != null) {
                planTwoHintView.setVisibility(View.VISIBLE);
            }
            selectedPlan = 2;
            planOneRadio.setImageResource(2131689662);
            planTwoRadio.setImageResource(2131689661);
            termsText.setText(buildSubscribeText(true));
            planOneTitle.setTextColor(getResources().getColor(2131099765));
            planOneTitle.setText(String.format(getString(2131886630),
                    BillingUtils.getFirstPlanPrice()));
            planOnePrice.setVisibility(View.GONE);
            planTwoTitle.setTextColor(getResources().getColor(2131099764));
            planTwoTitle.setText(String.format(getString(2131887077),
                    BillingUtils.getSecondPlanPrice()));
            planTwoPrice.setTextColor(getResources().getColor(2131099766));
            planTwoPrice.setVisibility(View.VISIBLE);
            planOneCheck.setImageResource(2131231014);
            planTwoCheck.setImageResource(2131231307);
        } else if (view == subscribeButton) {
            // When billing is not ready, billing is started again and the user is asked to wait.
            // The return skips the click event, so it is logged only after a purchase call.
            if (selectedPlan == 1) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling("assistant_sub", "a1", this, refreshAction, purchaseResultAction);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchaseFirstPlan();
            } else if (selectedPlan == 2) {
                if (!BillingUtils.billingReady) {
                    BillingUtils.initBilling("assistant_sub", "a1", this, refreshAction, purchaseResultAction);
                    showToast("Billing System is busy, Please wait a moment.");
                    return;
                }
                purchaseSecondPlan();
            }
            EventLogger.logEvent("subscribe_page", "assistant_sub", "a1", "interaction", "click");
        } else if (view == subscribeLinkView) {
            if (ProfileSettings.getInstance().getSubStatus() == 3) {
                showToast(getResources().getString(2131887028));
                App.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                }, 2000);
            } else {
                showToast(getResources().getString(2131887029));
            }
        }
    }

    public final void purchaseFirstPlan(){
        BillingUtils.purchaseFirstPlan(this);
    }
    public final void purchaseSecondPlan(){
        BillingUtils.purchaseSecondPlan(this);
    }
    /**
     * Every message, including the fixed billing-busy text, is shown as a long toast.
     */
    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
    /**
     * Posts message 1 with no delay; used to start the chat and after each reply tap.
     */
    public final void scheduleNextMessage() {
        chatHandler.sendEmptyMessage(1);
    }

    /**
     * Removing all handler messages keeps pending delayed lines or the end-of-chat message from
     * touching views after destroy. The logged count covers every displayed line, including the
     * opening line and the chats passed in the intent.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            BillingUtils.releaseActivity(this);

            chatHandler.removeCallbacksAndMessages(null);
            if (displayedChats!=null) {
                EventLogger.logEvent("assistant", statsLabel, String.valueOf(displayedChats.size()), "interaction", "click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
