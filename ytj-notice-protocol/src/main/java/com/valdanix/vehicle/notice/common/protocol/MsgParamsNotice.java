/*
 * Holds the string keys that name the parameters of notice messages.
 */
package com.valdanix.vehicle.notice.common.protocol;

public interface MsgParamsNotice {
    
    /**
     * cmd类型
     */
    public static final String TYPE = "type";
    /**
     * 结果码
     */
    public static final String RESULT_CODE = "resultCode";
    /**
     * 报警ID
     */
    public static final String ALARM_ID = "alarmId";

    /**
     * Key for the message ID parameter.
     */
    public static final String MSG_ID = "msgId";
}
