/*
 * Builds and reads packet "52". Outbound it carries a status code and an alarm id; for status 0x00
 * a repeat count and a NUL-terminated message follow. Inbound it reads the device's
 * acknowledgement and maps it to type, resultCode and the VEHICLE_ALARM_RESP business type.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

/**
 * 拓展的数据包
 *
 */
public class Packet0x52 extends BasePacket {

    public Packet0x52() {
        super("52");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        Number alarmId = (Number) super.get("alarm_id");
        os.write(alarmId.byteValue());

        // Only 0x00 adds a payload. 0x10 sends just the status and alarm bytes, and any other
        // status sends them too, only logging that it is unsupported.
        switch (status.byteValue()) {
            case 0x00:
                Number times = (Number) super.get("alarm_times");
                os.writeByte(times.byteValue());
                String alarmMessage = (String) super.get("alarm_message");
                if (!alarmMessage.endsWith("\0")) {
                    alarmMessage = alarmMessage + "\0";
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
    @SuppressWarnings("Duplicates")
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        super.put("status_code", status);
        byte alarmId = is.readByte();
        super.put("alarm_id", alarmId);

        Integer type = null;
        Integer resultCode = null;

        // Type is 0 for 0x00 and 0x01, and 1 for 0x10 and 0x11; resultCode is 0 for the even codes
        // and 1 for the odd ones. Only 0x10 carries one more byte, the remaining count, which is
        // logged but not stored. Unknown codes leave type and resultCode null.
        switch (status) {
            case 0x00:
                type = 0;
                resultCode = 0;
                break;
            case 0x10:
                type = 1;
                resultCode = 0;
                byte remainsTimes = is.readByte();
                logger.info("client ack with status[{}] remainsTimes[{}]", status, remainsTimes);
                break;
            case 0x01:
                type = 0;
                resultCode = 1;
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
        // alarmId is the decimal text of the signed byte, so 0xC8 becomes "-56", while alarm_id
        // keeps the raw byte.
        super.put("alarmId", String.valueOf(alarmId));
        super.put("resultCode", resultCode);
        super.put("businessDataType", BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_ALARM_RESP));
    }


}
