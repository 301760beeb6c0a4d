/*
 * Pins the exact link strings that DingLinkBuilder produces. Page and app links must
 * percent-encode their target URL, and the open-app link adds fixed container and redirect
 * settings. A micro-app page link encodes its path and query together as one value.
 */
package com.syvador.dingtalk.common.openlink;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syvador.dingtalk.common.openlink.microapp.VoteDetailPage;

import org.junit.jupiter.api.Test;

class DingLinkBuilderTest {

    @Test
    void pageLinkEncodesTheTargetUrl() {
        assertEquals("dingtalk://dingtalkclient/page/link?url=http%3A%2F%2F127.0.0.1%2Fvote%3Fid%3D1",
                DingLinkBuilder.pageLink("http://127.0.0.1/vote?id=1"));
    }

    @Test
    void openAppKeepsDefaultsAndEncodesTheRedirect() {
        assertEquals("dingtalk://dingtalkclient/action/openapp?corpid=corp1&app_id=app1"
                        + "&container_type=work_platform&redirect_type=jump&redirect_url=http%3A%2F%2F127.0.0.1%2Fh5",
                DingLinkBuilder.openApp("corp1", "app1", "http://127.0.0.1/h5"));
    }

    @Test
    void microAppPageCarriesItsQueryEncodedAndHomepageHasNoPage() {
        VoteDetailPage page = new VoteDetailPage();
        page.setBaseId(1420);
        // fromNotice=1 appears even though only baseId is set on the page.
        assertEquals("dingtalk://dingtalkclient/action/open_micro_app?corpId=corp1&appId=app1"
                        + "&page=page%2Fvote%2Fvote%3FbaseId%3D1420%26fromNotice%3D1",
                DingLinkBuilder.openMicroApp("corp1", "app1", page));
        assertEquals("dingtalk://dingtalkclient/action/open_micro_app?corpId=corp1&appId=app1",
                DingLinkBuilder.openMicroAppHomepage("corp1", "app1"));
        assertEquals("eapp://page/vote/vote?baseId=1420&fromNotice=1", DingLinkBuilder.openEApp(page));
    }
}
