/*
 * Shows a festival offer with a monthly and a yearly plan, both described by a ResponseFestival
 * passed in the launching intent. onCreate checks the data and the API, binds views, loads the
 * background, header and plan badge images, then asks the API for both plan prices; each price
 * callback stores its string and reruns updateUi, which repaints both options, the price titles
 * and the agreement text from isMonthSelected and the two prices. The purchase button opens the
 * payment dialog for whichever plan is selected. The permission, price and dialog requests all
 * pass festivalKey with checkAction and subscribedAction, and subscribedAction closes the page
 * once the user is premium.
 */
package com.github.dranorix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dranorix.R;
import com.github.dranorix.api.MiddleAppApi;
import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.utils.ProfileStore;
import com.github.dranorix.utils.action.MiddleAction0;

public class FestivalActivity
        extends AppCompatActivity {
    public static final String stringConstOne;
    static {
        String decryptedString = io.michaelrocks.paranoid.OooO00o.OooO00o(-13283464437154L);

        stringConstOne = decryptedString;
    }
    /**
     * Read from the intent in onCreate; the activity finishes unless this object and both of its
     * plan ids are present, so the later methods read it without null checks.
     */
    public ResponseFestival festival;
    public MiddleAppApi subscribeHelper;

    public View monthOption;
    public ImageView monthIcon;
    public TextView monthTitle;
    public TextView monthDesc;

    public View yearOption;
    public ImageView yearIcon;
    public TextView yearTitle;
    public TextView yearDesc;

    public ImageView headerImage;
    public LottieAnimationView lottieHeader;
    public ImageView monthSubImage;
    public ImageView yearSubImage;
    public TextView helpLink;
    public TextView termsLink;
    public TextView privacyLink;
    public TextView agreementText;
    public View agreementContainer;
    public TextView purchaseButton;
    public ImageView pageBackground;
    public ImageView closeButton;

    /**
     * Starts false, so the yearly plan is highlighted and the agreement quotes the yearly price
     * until the monthly option is tapped.
     */
    public boolean isMonthSelected;
    public boolean payAvailable;

    public static final String stringConstTwo;
    static {
        String decryptedString = io.michaelrocks.paranoid.OooO00o.OooO00o(-13614176918946L);

        stringConstTwo = decryptedString;
    }

    public static final String stringConstThree;
    static {
        String decryptedString = io.michaelrocks.paranoid.OooO00o.OooO00o(-13678601428386L);

        stringConstThree = decryptedString;
    }

    public static final String stringConstFour;
    static {
        String decryptedString = io.michaelrocks.paranoid.OooO00o.OooO00o(-13511097703842L);

        stringConstFour = decryptedString;
    }

    public static final String stringConstFive;
    static {
        String decryptedString = io.michaelrocks.paranoid.OooO00o.OooO00o(-13596997049762L);

        stringConstFive = decryptedString;
    }

    public static final String stringConstSix;
    static {
        String decryptedString = io.michaelrocks.paranoid.OooO00o.OooO00o(-13571227245986L);

        stringConstSix = decryptedString;
    }

    /**
     * Built in onCreate from a fixed prefix plus the festival name, and passed as the page tag to
     * every permission, price and dialog request and to the two detailed log calls.
     */
    public String festivalKey;
    /**
     * These starting strings fill the titles, descriptions and agreement until the startPayment
     * callbacks replace them.
     */
    public String monthPrice = io.michaelrocks.paranoid.OooO00o.OooO00o(-16388725792162L);
    public String yearPrice = io.michaelrocks.paranoid.OooO00o.OooO00o(-16487510039970L);


    /**
     * The festival travels as a Serializable extra, which onCreate reads back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, ResponseFestival data) {
        Intent intent = new Intent(activity, FestivalActivity.class);
        intent.putExtra(io.michaelrocks.paranoid.OooO00o.OooO00o(-16466035203490L), data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival);

        festival = (ResponseFestival) getIntent().getSerializableExtra(io.michaelrocks.paranoid.OooO00o.OooO00o(-16229812002210L));
        subscribeHelper = MiddleManager.getInstance().getApi();
        // Both plan ids are required because the price requests and the purchase dialog use them
        // directly.
        if (festival == null || subscribeHelper == null || TextUtils.isEmpty(festival.getFestivalMonthId()) || TextUtils.isEmpty(festival.getFestivalYearId())) {
            finish();
            return;
        }
        payAvailable = MiddleManager.getInstance().getConfig().isPayAvailable();
        // Binds the views used by updateUi and the image code; the close and purchase buttons are
        // bound separately just below.
        findView();
        festivalKey = io.michaelrocks.paranoid.OooO00o.OooO00o(-16697963437474L) + festival.getFestivalName();
        subscribeHelper.requestPermission(io.michaelrocks.paranoid.OooO00o.OooO00o(-16672193633698L), festivalKey, this, checkAction, subscribedAction);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this::onBackClick);
        purchaseButton = findViewById(R.id.purchase_button);
        purchaseButton.setOnClickListener(this::onPurchaseClick);

        subscribeHelper.saveLog(io.michaelrocks.paranoid.OooO00o.OooO00o(-16762387946914L),
                io.michaelrocks.paranoid.OooO00o.OooO00o(-16706553372066L), festivalKey,
                io.michaelrocks.paranoid.OooO00o.OooO00o(-16521869778338L),
                io.michaelrocks.paranoid.OooO00o.OooO00o(-16607769124258L));

        // The background loads only when a URL is given; otherwise the layout's own image stays.
        String pageBg = festival.getFestivalPageBackground();
        if (!TextUtils.isEmpty(pageBg)) {
            loadHeaderImage(this, pageBg, R.drawable.bg_festival_placeholder, pageBackground);
        }
        // An exception while choosing or starting the header load is printed and skipped, so
        // onCreate still binds listeners and requests prices.
        try {
            if (festival.getFestivalPageHeader() != null) {
                // Animated headers are played with Lottie, anything else goes to the image view.
                if (festival.getFestivalPageHeader().endsWith(io.michaelrocks.paranoid.OooO00o.OooO00o(-16573409385890L))
                        || festival.getFestivalPageHeader().endsWith(io.michaelrocks.paranoid.OooO00o.OooO00o(-16972841344418L))) {
                    // In each branch exactly one of the two header views is visible.
                    headerImage.setVisibility(View.GONE);
                    lottieHeader.setVisibility(View.VISIBLE);
                    lottieHeader.setAnimationFromUrl(festival.getFestivalPageHeader());
                    lottieHeader.playAnimation();
                } else {
                    headerImage.setVisibility(View.VISIBLE);
                    lottieHeader.setVisibility(View.GONE);
                    // This suffix goes through asGif() before load; every other static header
                    // loads directly.
                    if (festival.getFestivalPageHeader().endsWith(io.michaelrocks.paranoid.OooO00o.OooO00o(-16947071540642L))) {
                        Glide.with(this)
                                .asGif()
                                .load(festival.getFestivalPageHeader())
                                .into(headerImage);
                    } else {
                        Glide.with(this)
                                .load(festival.getFestivalPageHeader())
                                .into(headerImage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A plan badge is shown only when the festival gives an image URL for it, and hidden
            // otherwise.
            if (!TextUtils.isEmpty(festival.getFestivalMonthSub())) {
                monthSubImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(festival.getFestivalMonthSub())
                        .into(monthSubImage);
            } else {
                monthSubImage.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(festival.getFestivalYearSub())) {
                yearSubImage.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(festival.getFestivalYearSub())
                        .into(yearSubImage);
            } else {
                yearSubImage.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A description supplied by the festival is set once here; updateUi writes the price-based
        // text only when the festival gives none, so later price updates never overwrite it.
        if (!TextUtils.isEmpty(festival.getFestivalMonthDesc())) {
            monthDesc.setText(festival.getFestivalMonthDesc());
        }
        if (!TextUtils.isEmpty(festival.getFestivalYearDesc())) {
            yearDesc.setText(festival.getFestivalYearDesc());
        }
        helpLink.setOnClickListener(this::onHelpClick);
        termsLink.setOnClickListener(this::onTermsClick);
        privacyLink.setOnClickListener(this::onPrivacyClick);
        // Each price callback updates only its own field before calling updateUi, so the page is
        // correct whichever price arrives first.
        subscribeHelper.startPayment(this, festival.getFestivalMonthId(),
                this::updateMonthPrice, io.michaelrocks.paranoid.OooO00o.OooO00o(-16917006769570L),
                festivalKey, checkAction, subscribedAction);
        subscribeHelper.startPayment(this, festival.getFestivalYearId(),
                this::updateYearPrice, io.michaelrocks.paranoid.OooO00o.OooO00o(-17024380951970L),
                festivalKey, checkAction, subscribedAction);
        // Draws the page once with the starting prices so it is complete before either callback
        // arrives.
        updateUi();
        monthOption.setOnClickListener(this::onMonthSelected);
        yearOption.setOnClickListener(this::onYearSelected);
        // Users for whom isBuyUser is true do not see the agreement text or its container.
        if (MiddleManager.getInstance().getBrowserConfig().isBuyUser()) {
            agreementText.setVisibility(View.GONE);
            agreementContainer.setVisibility(View.GONE);
        } else {
            agreementText.setVisibility(View.VISIBLE);
            agreementContainer.setVisibility(View.VISIBLE);
        }

        subscribeHelper.saveLog(io.michaelrocks.paranoid.OooO00o.OooO00o(-16977136311714L));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (subscribeHelper != null) {
            subscribeHelper.showAgreement(this);
        }
        super.onDestroy();
    }

    public MiddleAction0 checkAction = new MiddleAction0() {
        @Override
        public void call() {
            checkDestroyed();
        }
    };

    private void checkDestroyed() {
        isDestroyed();
    }

    public MiddleAction0 subscribedAction = new MiddleAction0() {
        @Override
        public void call() {
            onAlreadySubscribed();
        }
    };

    /**
     * No snapshot of the premium flag is taken here: any call while the user is premium shows the
     * toast and closes the page, whether the purchase happened on this page or earlier.
     */
    private void onAlreadySubscribed() {
        if (ProfileStore.isPremium()) {
            // The extra event is logged only when payAvailable is false.
            if (!payAvailable) {
                subscribeHelper.saveLog(io.michaelrocks.paranoid.OooO00o.OooO00o(-13347888946594L));
            }
            Toast.makeText(this, io.michaelrocks.paranoid.OooO00o.OooO00o(-13416608423330L), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void findView() {
        monthOption = findViewById(R.id.month_option);
        yearOption = findViewById(R.id.year_option);
        monthIcon = findViewById(R.id.month_icon);
        yearIcon = findViewById(R.id.year_icon);
        monthTitle = findViewById(R.id.month_title);
        yearTitle = findViewById(R.id.year_title);
        monthDesc = findViewById(R.id.month_desc);
        yearDesc = findViewById(R.id.year_desc);
        headerImage = findViewById(R.id.header_image);
        lottieHeader = findViewById(R.id.lottie_header);
        monthSubImage = findViewById(R.id.month_sub_image);
        yearSubImage = findViewById(R.id.year_sub_image);
        helpLink = findViewById(R.id.help_link);
        termsLink = findViewById(R.id.terms_link);
        privacyLink = findViewById(R.id.privacy_link);
        agreementContainer = findViewById(R.id.agreement_container);
        agreementText = findViewById(R.id.agreement_text);
        // LinkMovementMethod makes the ClickableSpan from buildAgreementText respond to taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        pageBackground = findViewById(R.id.page_background);
    }

    /**
     * Both price setters repaint at once, because the titles, descriptions and agreement all
     * include the price.
     */
    private void updateMonthPrice(String price) {
        monthPrice = price;
        updateUi();
    }

    private void updateYearPrice(String price) {
        yearPrice = price;
        updateUi();
    }

    /**
     * Selection only flips isMonthSelected; updateUi derives every selected or unselected style
     * from it.
     */
    private void onMonthSelected(View v) {
        isMonthSelected = true;
        updateUi();
    }

    private void onYearSelected(View v) {
        isMonthSelected = false;
        updateUi();
    }

    /**
     * Logs two events, then opens the dialog for the selected plan; both branches pass the same
     * festivalKey and callbacks, and only the product id differs.
     */
    private void onPurchaseClick(View v) {
        subscribeHelper.saveLog(io.michaelrocks.paranoid.OooO00o.OooO00o(-17522597158306L),
                io.michaelrocks.paranoid.OooO00o.OooO00o(-17587021667746L), festivalKey,
                io.michaelrocks.paranoid.OooO00o.OooO00o(-17556956896674L),
                io.michaelrocks.paranoid.OooO00o.OooO00o(-17367978335650L));
        subscribeHelper.saveLog(io.michaelrocks.paranoid.OooO00o.OooO00o(-17342208531874L));
        if (isMonthSelected) {
            subscribeHelper.showDialog(this, festival.getFestivalMonthId(),
                    io.michaelrocks.paranoid.OooO00o.OooO00o(-17410928008610L),
                    festivalKey, checkAction, subscribedAction);
        } else {
            subscribeHelper.showDialog(this, festival.getFestivalYearId(),
                    io.michaelrocks.paranoid.OooO00o.OooO00o(-13377953717666L),
                    festivalKey, checkAction, subscribedAction);
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Each footer link asks the API for its target when tapped and opens it through openUrl.
     */
    private void onHelpClick(View v) {
        String url = subscribeHelper.getAppSecret();
        openUrl(url);
    }

    private void onTermsClick(View v) {
        String url = subscribeHelper.getServerHost();
        openUrl(url);
    }

    private void onPrivacyClick(View v) {
        String url = subscribeHelper.getAppKey();
        openUrl(url);
    }

    /**
     * Repaints everything that depends on the selection and the two prices, so running it again
     * with the same state gives the same result; it is called after every tap and every price
     * callback.
     */
    public final void updateUi() {
        if (isMonthSelected) {
            monthOption.setBackground(getResources().getDrawable(R.drawable.bg_festival_option_selected));
            yearOption.setBackground(getResources().getDrawable(R.drawable.bg_festival_option_normal));
            monthIcon.setImageResource(R.mipmap.ic_festival_checked);
            yearIcon.setImageResource(R.mipmap.ic_festival_unchecked);
            monthTitle.setTextColor(Color.WHITE);
            yearTitle.setTextColor(Color.BLACK);
            monthDesc.setTextColor(Color.parseColor(io.michaelrocks.paranoid.OooO00o.OooO00o(-16783862783394L)));
            yearDesc.setTextColor(Color.parseColor(io.michaelrocks.paranoid.OooO00o.OooO00o(-16878352063906L)));
        } else {
            monthOption.setBackground(getResources().getDrawable(R.drawable.bg_festival_option_normal));
            yearOption.setBackground(getResources().getDrawable(R.drawable.bg_festival_option_selected));
            monthIcon.setImageResource(R.mipmap.ic_festival_unchecked);
            yearIcon.setImageResource(R.mipmap.ic_festival_checked);
            monthTitle.setTextColor(Color.BLACK);
            yearTitle.setTextColor(Color.WHITE);
            monthDesc.setTextColor(Color.parseColor(io.michaelrocks.paranoid.OooO00o.OooO00o(-17247719251362L)));
            yearDesc.setTextColor(Color.parseColor(io.michaelrocks.paranoid.OooO00o.OooO00o(-17204769578402L)));
        }
        monthTitle.setText(String.format(getString(R.string.festival_month_title), monthPrice));
        // Users for whom isBuyUser is true see a fixed year title with no price; the month title
        // always shows monthPrice.
        if (MiddleManager.getInstance().getBrowserConfig().isBuyUser()) {
            yearTitle.setText(getString(R.string.festival_year_title_bought));
        } else {
            yearTitle.setText(String.format(getString(R.string.festival_year_title), yearPrice));
        }
        // The price-based description is used only when the festival supplies none, matching the
        // check in onCreate.
        if (TextUtils.isEmpty(festival.getFestivalMonthDesc())) {
            monthDesc.setText(String.format(getString(R.string.festival_month_desc), monthPrice));
        }
        if (TextUtils.isEmpty(festival.getFestivalYearDesc())) {
            yearDesc.setText(String.format(getString(R.string.festival_year_desc), yearPrice));
        }
        // The argument is true when the year plan is selected, so the agreement quotes the
        // selected plan's price.
        agreementText.setText(buildAgreementText(!isMonthSelected));
    }

    /**
     * Formats price, prefix, link and suffix into one string, then places spans by summed lengths,
     * so the offsets are correct only when the format string puts these four parts in that order
     * with nothing between them. Example: a price of 10 characters, a prefix of 5, a link of 4 and
     * a suffix of 3 give white spans on 0–10 and 10–15, the click and link colour on 15–19, and
     * white on 19–22.
     */
    public final SpannableString buildAgreementText(boolean yearSelected) {
        String agreementPrice;
        if (yearSelected) {
            agreementPrice = String.format(getString(R.string.festival_year_agreement_price), yearPrice);
        } else {
            agreementPrice = String.format(getString(R.string.festival_month_agreement_price), monthPrice);
        }
        String agreementStart = getString(R.string.festival_agreement_prefix);
        String clickText = getString(R.string.festival_agreement_link);
        String agreementMiddle = getString(R.string.festival_agreement_suffix);
        int priceLength = agreementPrice.length();
        int startLength = agreementStart.length();
        int clickLength = clickText.length();
        int middleLength = agreementMiddle.length();
        SpannableString spannableString = new SpannableString(String.format(io.michaelrocks.paranoid.OooO00o.OooO00o(-17299258858914L), agreementPrice, agreementStart, clickText, agreementMiddle));
        ForegroundColorSpan startColor = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan linkColor = new ForegroundColorSpan(Color.parseColor(io.michaelrocks.paranoid.OooO00o.OooO00o(-17252014218658L)));
        ClickableSpan onClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Tapping the link opens the agreement URL from the string resources.
                openUrl(getString(R.string.festival_agreement_url));
            }
        };
        // 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE, the flag used for every span here.
        spannableString.setSpan(startColor, 0, priceLength, 18);
        spannableString.setSpan(startColor, priceLength, priceLength + startLength, 18);
        spannableString.setSpan(onClick, priceLength + startLength, priceLength + startLength + clickLength, 18);
        spannableString.setSpan(linkColor, priceLength + startLength, priceLength + startLength + clickLength, 18);
        spannableString.setSpan(startColor, priceLength + startLength + clickLength, priceLength + startLength + clickLength + middleLength, 18);
        return spannableString;
    }

    /**
     * Any exception from startActivity, such as when no activity can handle the intent, is printed
     * instead of crashing the page.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(io.michaelrocks.paranoid.OooO00o.OooO00o(-17080215526818L), uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows placeHolder while the URL loads and loads the same drawable as the error request if it
     * fails; onCreate uses this method for the page background.
     */
    public final void loadHeaderImage(Context context, String urlString, @DrawableRes int placeHolder, ImageView imageView) {
        Glide.with(context)
                .load(urlString)
                .apply(RequestOptions.placeholderOf(placeHolder))
                .error(Glide.with(context).load(placeHolder))
                .into(imageView);
    }
}
