/*
 * The mini program's vote page, at the fixed path page/vote/vote, carrying a baseId and a
 * fromNotice value that defaults to "1" for DingLinkBuilder to put into links.
 */
package com.syvador.dingtalk.common.openlink.microapp;

public class VoteDetailPage implements BaseMicroAppPage {

    private Integer baseId;
    private String fromNotice = "1";


    @Override
    public String getMicroPage() {
        return "page/vote/vote";
    }

    public void setBaseId(Integer baseId) {
        this.baseId = baseId;
    }

    public void setFromNotice(String fromNotice) {
        this.fromNotice = fromNotice;
    }


    public Integer getBaseId() {
        return baseId;
    }
    public String getFromNotice() {
        return fromNotice;
    }
}
