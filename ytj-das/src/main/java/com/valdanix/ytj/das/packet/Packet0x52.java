package com.valdanix.ytj.das.packet;

import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

public class Packet0x52 extends BasePacket {
    public Packet0x52() {
        super("52");
    }
    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        //状态码
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        //报警ID
        Number alarmId = (Number) super.get("alarm_id");
        os.write(alarmId.byteValue());
        //根据状态码确定消息体字段
        switch(status.byteValue()){
            //平台发送服务器报警信息
            case 0x00:
                //通知方式
                Number times = (Number) super.get("alarm_times");
                os.writeByte(times.byteValue());
                //消息正文，以\0结尾
                String alarmMessage = (String)super.get("alarm_message");
                if(!alarmMessage.endsWith("\u0000")){
                    alarmMessage += "\u0000";
                }
                os.write(ByteUtil.getBytes(alarmMessage));
                break;
            case 0x10:
                break;
            default:
                logger.info("发送服务器警告信息出现不支持状态:" + status);
                break;
        }

    }



    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        super.put("status_code", status);
        byte alarmId = is.readByte();
        super.put("alarm_id", alarmId);
        // 回调类型0StartInDispatch or 1StopInDispatch
        Integer type = null;
        Integer resultCode = null;

        switch (status) {
            case 0x00:
                type = 0;
                resultCode = 0;
                break;

            case 0x01: // 失败
                type = 0;
                resultCode = 1;
                break;

            case 0x10:
                type = 1;
                resultCode = 0;
                byte remainsTimes = is.readByte();
                logger.info("client ack with status[{}] remainsTimes[{}]", status,
                        remainsTimes);
                break;
            case 0x11:
                type = 1;
                resultCode = 1;
                break;
            default:
                logger.info("unknown status:{}", status);
                break;
        }
        super.put("type", type);
        super.put("alarmId", String.valueOf(alarmId));
        super.put("resultCode", resultCode);
        super.put("businessDataType", BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_ALARM_RESP));
    }





}
