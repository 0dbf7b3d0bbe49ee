package com.wm.period.tracker.daily.ui.subscribe;

import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.PAY_FAIL;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.click;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.idleFor;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.latestToast;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.common.statistics.utils.UserManager;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatAActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatBActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatDialog;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatSubActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The assistant chat: ChatDialog plays its script from assets/chat and opens the chat page, which
 * for users without a subscription ends in plans to buy.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPaywallTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
        // The typing dots pulse until the chat ends; frames advance only with the clock.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Plays ChatDialog for a user with no periods logged and returns the page it opens.
     */
    static Intent playChatDialog() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatDialog.class).putExtra("key_user_status", 1);
        ChatDialog dialog = Robolectric.buildActivity(ChatDialog.class, open).setup().get();
        // The assistant's lines follow each other 2 s apart; the user's line waits for Continue.
        idleFor(3000);
        assertEquals(dialog.chats.size() - 1, dialog.pendingChats.size());
        click(dialog, R.id.btnContinue);
        idleFor(1500);
        return shadowOf(dialog).getNextStartedActivity();
    }

    @Test
    public void chatOpensThePaywallChatAndItsPlansEndUnpaid() {
        Intent next = playChatDialog();
        String page = next.getComponent().getClassName();
        assertNotEquals(ChatSubActivity.class.getName(), page);
        assertEquals((UserManager.getInstance().isProUser() ? ChatBActivity.class : ChatAActivity.class).getName(), page);
        assertFalse(App.isPremium());

        next.setClass(RuntimeEnvironment.getApplication(), ChatAActivity.class);
        ChatAActivity chat = Robolectric.buildActivity(ChatAActivity.class, next).setup().get();
        idleFor(2500);
        // The user's reply is offered on a button; after it the assistant finishes and the plans show.
        assertEquals("Tell me more", text(chat, R.id.nextReplyView));
        click(chat, R.id.nextReplyView);
        idleFor(4000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.typingIndicator).getVisibility());
        assertEquals("$9.99 / month", text(chat, R.id.TV_month_one));
        assertEquals(BillingUtils.getSecondPlanPrice() + " / year", text(chat, R.id.TV_month_two));

        click(chat, R.id.TV_subscribe);
        assertEquals(BillingUtils.getBuySecondId(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(chat.isFinishing());
        assertFalse(App.isPremium());
    }

    @Test
    public void proChatPageOffersItsPlansAndTheirPurchaseEndsUnpaid() {
        Intent next = playChatDialog();
        next.setClass(RuntimeEnvironment.getApplication(), ChatBActivity.class);
        ChatBActivity chat = Robolectric.buildActivity(ChatBActivity.class, next).setup().get();
        idleFor(2500);
        click(chat, R.id.nextButton);
        idleFor(4000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.replyView).getVisibility());
        assertEquals(BillingUtils.getSkinMonthPrice() + " / month", text(chat, R.id.tv_price1));

        click(chat, R.id.subscribeButton);
        assertEquals(BillingUtils.getYearId3(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(chat.isFinishing());
    }
}
