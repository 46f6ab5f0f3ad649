package com.valdanix.das.pojo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.msg.MsgType;

/**
 * Stand-in for the maker's bus envelope: the message as fastjson text with its type, so getMsg
 * gives back the same concrete message class.
 */
public class CacheMsgWrap {

    private MsgType msgType;
    private String msgContent;

    public CacheMsgWrap() {
    }

    public CacheMsgWrap(IMsg msg) {
        this.msgType = msg.getMsgType();
        this.msgContent = JSON.toJSONString(msg);
    }

    @JSONField(serialize = false)
    public IMsg getMsg() {
        if (msgType == null || msgContent == null) {
            return null;
        }
        return JSON.parseObject(msgContent, msgType.getMsgClass());
    }

    public MsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(MsgType msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
