/*
 * Shows one unread news item in a full-width, top-aligned window and sends taps either to the
 * article page or to the news feed. On create it records the show time, sets the static isShowing
 * flag and fetches an item from NewsDataHelper. If there is no item, it removes its task. Image,
 * source and title are filled in only when present, and the pro badge is hidden for pro users.
 * Each navigation path starts its target and then finishes this activity, falling back to
 * finishAndRemoveTask if the launch throws.
 */
package com.wm.period.tracker.daily.ui.activities.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.statistics.events.beans.NewsAdapterBeans;
import com.common.statistics.utils.UserManager;
import com.github.objjson.JsonObj;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.news.utils.NewsDataHelper;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import org.apache.commons.base.BaseActivity;

public class ExActivity extends BaseActivity {
    public ImageView newsImage, proBadge;
    public TextView sourceView, titleView;
    /**
     * Static, so it is true from creation until onDestroy for whichever instance is open.
     */
    public static boolean isShowing = false;
    public LinearLayout container;
    public NewsAdapterBeans news;

    @Override
    public void backPressed() {
        // Removes the whole task rather than only popping this activity.
        finishAndRemoveTask();
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ex);
        isShowing = true;
        // Stored before the item is fetched, so the time is updated even when no item exists and
        // the activity closes at once.
        PrefsManager.getInstance().putLong("key_news_dialog_last_show", System.currentTimeMillis());
        sourceView = findViewById(R.id.text1);
        newsImage = findViewById(R.id.card_image);
        titleView = findViewById(R.id.newsTitle);
        container = findViewById(R.id.container);
        proBadge = findViewById(R.id.pro_bedege);
        findViewById(R.id.card_view).setOnTouchListener(new PressScaleTouchListener());
        findViewById(R.id.back_image).setOnTouchListener(new PressScaleTouchListener());
        findViewById(R.id.card_view).setOnClickListener(this::openNewsPage);
        findViewById(R.id.bbbb).setOnClickListener(this::openNewsFeed);
        findViewById(R.id.back_image).setOnClickListener(this::onBackClicked);

        // Click listeners are already attached at this point, which is why openNewsPage checks
        // news for null again.
        news = NewsDataHelper.takeNextUnread();
        if (news == null) {
            finishAndRemoveTask();
            return;
        }

        if (!TextUtils.isEmpty(news.getUrlToImage())) {
            Glide.with(ExActivity.this).load(news.getUrlToImage()).apply(RequestOptions.placeholderOf(R.drawable.news_place_holder)).into(newsImage);
        }
        if (news.getSource() != null && !TextUtils.isEmpty(news.getSource())) {
            sourceView.setText(String.format("by: %s", news.getSource()));
        }

        if (!TextUtils.isEmpty(news.getTitle())) {
            titleView.setText(news.getTitle());
        }

        if (UserManager.getInstance().isProUser()) {
            proBadge.setVisibility(View.GONE);
        } else {
            proBadge.setVisibility(View.VISIBLE);
        }
        // Stretches the window to the screen width and pins it to the top edge.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        getWindow().setAttributes(layoutParams);
        // Touches outside the window do not close it; only the back control or a navigation tap
        // does.
        setFinishOnTouchOutside(false);
        JsonObj.newsDialogDisplay();
    }

    @Override
    public void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }

    public void onBackClicked(View view) {
        backPressed();
    }

    public void openNewsPage(View view) {
        if (news == null) {
            finishAndRemoveTask();
            return;
        }
        try {
            // Resolves NewsPageActivity by its own name; any lookup or launch exception ends in
            // finishAndRemoveTask.
            Class<?> newsPageActivityClass = Class.forName(NewsPageActivity.class.getName());
            Intent intent = new Intent(ExActivity.this, newsPageActivityClass);
            // putExtra accepts news, so NewsAdapterBeans is Parcelable or Serializable; the page
            // reads it under the key "data".
            intent.putExtra("data", news);
            intent.putExtra("outside_in", "outside_in");
            startActivity(intent);
            // Only this activity is finished here, so the article page stays in the same task.
            finish();
            JsonObj.newsDialogClick();
        } catch (Exception e) {
            e.printStackTrace();
            finishAndRemoveTask();
        }

    }

    public void openNewsFeed(View view) {
        try {
            Class<?> newsFeedActivityClass = Class.forName(NewsFeedActivity.class.getName());
            Intent intent = new Intent(ExActivity.this, newsFeedActivityClass);
            // FLAG_ACTIVITY_NEW_TASK lets the feed start in its own task, unlike the article path,
            // which opens without flags.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finishAndRemoveTask();
        }
    }
}
