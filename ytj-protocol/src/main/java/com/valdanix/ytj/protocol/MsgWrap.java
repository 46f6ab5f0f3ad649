/*
 * Holds one decoded frame as FrameCodec hands it to onDecodeMsg: the message type, the running
 * number as hex, the content buffer, the whole frame as hex, and the CRC result.
 */
package com.valdanix.ytj.protocol;

import java.nio.ByteBuffer;

public class MsgWrap {
    /** 消息类型 */
    private short msgType;
    /**
     * Hex text of header bytes 2 and 3, for example "0A01".
     */
    private String runningNum;
    /** 消息体 */
    private ByteBuffer content;

    /**
     * The whole received frame as hex, kept for logging and tracing.
     */
    private String hexMsg;

    /** 进行CRC校验的结果 */
    private boolean flag = true;

    public short getMsgType() {
        return msgType;
    }

    public void setMsgType(short msgType) {
        this.msgType = msgType;
    }

    public String getRunningNum() {
        return runningNum;
    }

    public void setRunningNum(String runningNum) {
        this.runningNum = runningNum;
    }

    public ByteBuffer getContent() {
        return content;
    }

    public void setContent(ByteBuffer content) {
        this.content = content;
    }

    public String getHexMsg() {
        return hexMsg;
    }

    public void setHexMsg(String hexMsg) {
        this.hexMsg = hexMsg;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
