/*
 * Encodes packet "51" as a status code followed by a NUL-terminated phone number. It decodes the
 * device's reply into type, resultCode and the VEHICLE_PHONE_RESP business type.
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
public class Packet0x51 extends BasePacket {

    public Packet0x51() {
        super("51");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());
        String phone = (String) super.get("phone_no");
        // The terminator is added only when it is absent, so a value that already ends with it is
        // not doubled.
        if (!phone.endsWith("\0")) {
            phone = phone + "\0";
        }
        os.write(ByteUtil.getBytes(phone));
    }

    /**
     * 状态 0x01 / 0x11 后跟一个字节的错误码
     * */
    @Override
    @SuppressWarnings("Duplicates")
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        super.put("status_code", status);

        Integer type = null;
        Integer resultCode = null;

        // Codes 0x00 and 0x01 give type 1; 0x10 and 0x11 give type 0. Only 0x01 and 0x11 carry an
        // extra error byte, read as signed, so 0xFF becomes -1. Any other status reads nothing
        // more and leaves type and resultCode null.
        switch (status) {
            case 0x00:
                type = 1;
                resultCode = 0;
                break;
            case 0x01:
                type = 1;
                resultCode = (int) is.readByte();
                break;
            case 0x10:
                type = 0;
                resultCode = 0;
                break;
            case 0x11:
                type = 0;
                resultCode = (int) is.readByte();
                break;
        }
        logger.info("client ack with status[{}] errorCode[{}]", status, resultCode);
        super.put("type", type);
        super.put("resultCode", resultCode);
        super.put("businessDataType", BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_PHONE_RESP));
    }

}
