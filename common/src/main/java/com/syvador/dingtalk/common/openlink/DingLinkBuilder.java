package com.syvador.dingtalk.common.openlink;

import com.syvador.common.util.UrlUtils;
import com.syvador.dingtalk.common.openlink.microapp.BaseMicroAppPage;
import com.syvador.dingtalk.common.openlink.microapp.VoteDetailPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 钉钉内打开链接
 *
 */
public class DingLinkBuilder {

    private static final Logger log = LoggerFactory.getLogger(DingLinkBuilder.class);
    /**
     * The builders append query strings to the first three bases, while E_APP is only a prefix
     * joined directly to a page path.
     */
    private final static String PAGE_LINK = "dingtalk://dingtalkclient/page/link";
    private final static String OPEN_APP = "dingtalk://dingtalkclient/action/openapp";
    private final static String OPEN_MICRO_APP = "dingtalk://dingtalkclient/action/open_micro_app";
    private final static String E_APP = "eapp://";


    public static DingLinkBuilder newOpen() {
        return new DingLinkBuilder();
    }


    /**
     * 页面链接
     * @param url
     * @return
     */
    public static String pageLink(String url) {
        PageLink pageLink = new PageLink();
        // The target URL is encoded before it becomes a parameter, so its own query characters
        // stay inside the url value.
        pageLink.setUrl(UrlUtils.urlEncoder(url));
        return UrlUtils.appendUrl(PAGE_LINK, UrlUtils.getParams(pageLink));
    }


    /**
     * openApp
     *
     * @param openApp
     * @return
     */
    public static String openApp(OpenApp openApp) {
        return UrlUtils.appendUrl(OPEN_APP, UrlUtils.getParams(openApp));
    }

    public static String openApp(String corpId, String appId, String page) {
        OpenApp openApp = new OpenApp();
        openApp.setCorpid(corpId);
        openApp.setApp_id(appId);
        // Only redirect_url is encoded here; container_type and redirect_type keep the OpenApp
        // defaults.
        openApp.setRedirect_url(UrlUtils.urlEncoder(page));
        return openApp(openApp);
    }


    /**
     * openMircoApp
     *
     * @return
     */
    public static String openMircoApp(OpenMicroApp microApp) {
        return UrlUtils.appendUrl(OPEN_MICRO_APP, UrlUtils.getParams(microApp));
    }


    /**
     * openMicroApp
     *
     * @param microApp
     * @param page
     * @return
     */
    public static String openMicroApp(OpenMicroApp microApp, BaseMicroAppPage page) {
        // A null page leaves the bean's page unset, so the link has no page value; otherwise the
        // path and the page's parameters are encoded into it, changing the bean the caller passed
        // in.
        if (null != page) {
            String pagePath = UrlUtils.appendUrl(page.getMicroPage(), UrlUtils.getParams(page));
            microApp.setPage(UrlUtils.urlEncoder(pagePath));
        }
        return openMircoApp(microApp);
    }

    public static String openMicroAppHomepage(String corpId, String appId) {
        // Null picks the BaseMicroAppPage overload, which leaves page unset.
        return openMicroApp(corpId, appId, null);
    }

    /**
     * @param corpId
     * @param appId
     * @param page
     * @return
     */
    public static String openMicroApp(String corpId, String appId, BaseMicroAppPage page) {
        return openMircoApp(getOpenMicroApp(corpId, appId, page));
    }


    public static String openMicroAppScheme(OpenMicroApp microApp, BaseMicroAppPage page, String prefixUrl) {
        // The page path is already encoded inside this link, and the whole link is encoded again
        // as micro_app_scheme, so the path ends up encoded twice under prefixUrl.
        String s = openMicroApp(microApp, page);
        OpenMicroAppScheme open = new OpenMicroAppScheme(UrlUtils.urlEncoder(s));
        return UrlUtils.appendUrl(prefixUrl,UrlUtils.getParams(open));
    }

    public static String openMicroAppScheme(String corpId, String appId, BaseMicroAppPage page, String prefixUrl ) {
        String s = openMicroApp(corpId, appId, page);
        OpenMicroAppScheme open = new OpenMicroAppScheme(UrlUtils.urlEncoder(s));
        return UrlUtils.appendUrl(prefixUrl,UrlUtils.getParams(open));
    }


    public static String openEApp(BaseMicroAppPage page) {
        return E_APP + UrlUtils.appendUrl(page.getMicroPage(), UrlUtils.getParams(page));
    }


    /**
     *
     * @param corpId
     * @param appId
     * @param pagePath 路径，在此处encode
     * @return
     */
    public static OpenMicroApp getOpenMicroApp(String corpId, String appId, String pagePath) {
        OpenMicroApp microApp = new OpenMicroApp();
        microApp.setCorpId(corpId);
        microApp.setAppId(appId);
        // A null path leaves page unset instead of encoding null.
        if (null != pagePath) {
            microApp.setPage(UrlUtils.urlEncoder(pagePath));
        }
        return microApp;
    }


    public static OpenMicroApp getOpenMicroApp(String corpId, String appId, BaseMicroAppPage page) {
        String pagePath = null;
        if (null != page) {
            // The path is built unencoded here; the String overload encodes it exactly once.
            pagePath = UrlUtils.appendUrl(page.getMicroPage(), UrlUtils.getParams(page));
        }
        return getOpenMicroApp(corpId, appId, pagePath);
    }

    /**
     * Prints one link of each kind for a vote page with base id 1420, as a manual check.
     */
    public static void main(String[] args) {



        VoteDetailPage page = new VoteDetailPage();
        page.setBaseId(1420);
        System.out.println(openMicroAppScheme("CORP_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", page,"https://s.example/msn" ));
                System.out.println(openMicroApp("CORP_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", page));
        System.out.println(DingLinkBuilder.openMicroAppHomepage("CORP_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER"));
        System.out.println(DingLinkBuilder.pageLink("ssssssssss"));
        System.out.println(DingLinkBuilder.openEApp(page));
    }




}
