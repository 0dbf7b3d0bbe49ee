package com.github.dranorix.route;

import android.app.Activity;

import com.github.dranorix.activity.BrowserActivity;
import com.github.dranorix.route.common.IClose;
import com.github.dranorix.route.common.IRefresh;
import com.github.dranorix.route.data.IBaseData;
import com.github.dranorix.route.subscribe.ISubscribe;
import com.github.soltezo.core.AbstractHostParser;
import com.github.soltezo.core.WebRouter;
import com.github.soltezo.core.annotation.ParamAlias;
import com.github.soltezo.core.annotation.PathAlias;

/**
 * Holds the router for URLs the web pages load. Commands have the form SCHEME://host/command?args:
 * common/refresh?sub=, common/closePage, data/callBaseData?callbackId=,
 * subscribe/purchase?productId=, subscribe/getPrice?callbackId=&productId= reach the page the URL
 * came from (BrowserActivity), and browser/open?url= opens the url in a new BrowserActivity.
 */
public class WebRouterManager {

    public static final String SCHEME = "middle";
    public static WebRouterManager instance;

    public final WebRouter webRouter = new WebRouter(SCHEME)
            .addHostParser("common", new CommonHost())
            .addHostParser("data", new DataHost())
            .addHostParser("subscribe", new SubscribeHost())
            .addHostParser("browser", new BrowserHost());

    public static synchronized WebRouterManager getInstance() {
        if (instance == null) {
            instance = new WebRouterManager();
        }
        return instance;
    }

    public WebRouter getWebRouter() {
        return webRouter;
    }

    public static class CommonHost extends AbstractHostParser {
        @PathAlias
        public void refresh(IRefresh page, @ParamAlias("sub") String sub) {
            page.refresh(sub);
        }

        @PathAlias
        public void closePage(IClose page) {
            page.closePage();
        }
    }

    public static class DataHost extends AbstractHostParser {
        @PathAlias
        public void callBaseData(IBaseData page, @ParamAlias("callbackId") int callbackId) {
            page.callBaseData(callbackId);
        }
    }

    public static class SubscribeHost extends AbstractHostParser {
        @PathAlias
        public void purchase(ISubscribe page, @ParamAlias("productId") String productId) {
            page.purchase(productId);
        }

        @PathAlias
        public void getPrice(ISubscribe page, @ParamAlias("callbackId") int callbackId,
                             @ParamAlias("productId") String productId) {
            page.getPrice(callbackId, productId);
        }
    }

    public static class BrowserHost extends AbstractHostParser {
        @PathAlias
        public void open(Activity activity, @ParamAlias("url") String url) {
            BrowserActivity.start(activity, url);
        }
    }
}
