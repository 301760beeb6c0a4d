/*
 * Pairs each message kind with a lowercase type string and a Chinese display label.
 */
package com.syvador.dingtalk.common.enums;

public enum MsgTypeEnum {

    TEXT("text", "文本消息"),
    IMAGE("image", "图片消息"),
    VOICE("voice", "语音消息"),
    FILE("file", "文件消息"),
    LINK("link", "链接消息"),
    OA("oa", "oa消息"),
    MARKDOWN("markdown", "markdown消息"),
    ACTION_CARD("action_card", "卡片消息");

    private String type;
    private String msg;

    MsgTypeEnum(String type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    /**
     * Enum constants are shared single instances, so this setter changes the type seen by every
     * user of that constant for the rest of the run.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
