package com.valdanix.ytj.common.protocol;

/**
 *  message type
 */
public interface YtjMsgCode {
    /**
     * 登入
     */
    String MSG_LOGIN                     = "00";
    /**
     * 保持在线信号
     */
    String MSG_KEEP                      = "10";
    /**
     * 设置服务器ip、port
     */
    String MSG_IP_PORT                   = "11";
    /**
     * 设置定时、定位上传时间间隔
     */
    String MSG_INTERVAL                  = "12";
    /**
     * 设置采集上传删除时间间隔
     */
    String MSG_CUTOFF_UPLOAD_INTERVAL    = "13";
    /**
     * 设置报警阀值
     */
    String MSG_ALARM_SPEED               = "14";
    /**
     * 开启疲劳驾驶报警时间
     */
    String FATIGUE_DRIVING               = "15";
    /**
     * 设置定时上传后休眠时间
     */
    String MSG_PARKING_OVERTIME          = "16";
    /**
     * 设置异常报警经纬度，报警半径
     */
    String MSG_TERMINAL                  = "17";
    /**
     * 查询里程
     */
    String MSG_SEARCH_MILEAGE            = "18";
    /**
     * 查询油耗
     */
    String MSG_SEARCH_OIL                = "19";
    /**
     * 查询服务器时间
     */
    String MSG_SERVER_TIME               = "20";
    /**
     * 设置拍照间隔
     */
    String MSG_PHOTO_INTERVAL            = "21";
    /**
     * 核实终端异常数据
     */
    String MSG_EXP                       = "22";
    /**
     * CAN串口转发
     */
    String MSG_CAN_SERIAL_TRANSMISSION   = "23";
    /**
     * 设备状态
     */
    String MSG_STATE                     = "31";
    /**
     * 定位上传
     */
    String MSG_GPS_UPLOAD                = "33";
    /**
     * 超速报警
     */
    String MSG_SPEED_LIMIT_ALARM         = "35";
    /**
     * 疲劳驾驶报警
     */
    String MSG_FATIGUE_ALARM             = "36";
    /**
     * 定时停车，停车回家3类报警
     */
    String MSG_PARK_ALARM                = "37";
    /**
     * 紧急报警
     */
    String MSG_URGENT_ALARM              = "38";
    /**
     * 未发送数据偏移量位置回传
     */
    String MSG_NOT_SENT_DATA             = "39";
    /**
     * 扩展设备上传数据
     */
    String MSG_EXTEND_DEVICE             = "40";
    /**
     * WC扩展设备上传数据
     */
    String MSG_WC_UPLOAD                 = "41";
    /**
     * RFID同称称重数据
     */
    String RFID_WEIGHT                   = "42";
    /**
     * 通话状态上传
     */
    String MSG_PHONE                   = "51";
    /**
     * 摄像头报警
     */
    String MSG_ALARM                   = "52";
    /**
     * 下发外设信息
     */
    String MSG_DISPATCH_INFO           = "54";
    /**
     * 远程升级
     */
    String MSG_REMOTE_UPGRADE            = "72";
    /**
     * 不正常413或者406返回数据
     */
    String MSG_UNUSUAL                   = "9999";

}
