/*
 * Sends a dispatch message as packet "54": a status code, a 16-byte id given as hex text, and
 * NUL-terminated text. It reads the device's replies, mapping each status to a result code and to
 * one of two business types. One type is the immediate send acknowledgement, the other the later
 * processing result.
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
public class Packet0x54 extends BasePacket {

    public Packet0x54() {
        super("54");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Number status = (Number) super.get("status_code");
        String messageId = (String) super.get("message_id");
        String message = (String) super.get("message");
        // Only status 0x00 is written. For any other value nothing reaches the stream, not even
        // the status byte.
        switch (status.byteValue()) {
            case 0x00:
                os.write(status.byteValue());
                // message_id must be hex text for the id bytes. The reply is decoded as exactly 16
                // bytes, which is 32 hex characters.
                os.write(ByteUtil.hexStringToBytes(messageId));
                if (!message.endsWith("\0")) {
                    message = message + "\0";
                }
                os.write(ByteUtil.getBytes(message));
                break;
            default:
                logger.info("调度信息下发, 不支持状态码[{}]", status);
                break;
        }
    }


    @Override
    @SuppressWarnings("Duplicates")
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        super.put("status_code", status);
        // The id arrives as 16 raw bytes and is kept as hex text under both message_id and msgId.
        String messageId = ByteUtil.bytesToHexString(is.readByteArray(16));
        super.put("message_id", messageId);

        Integer resultCode = null;
        BusinessDataEnum dataEnum = null;
        // 0x00 and 0x01 map to VEHICLE_MSG_SEND_RESP; 0x10 and 0x11 map to
        // VEHICLE_MSG_PROCESS_RESP. The low bit gives resultCode 0 or 1. An unknown code leaves
        // both null, and null is then passed to joinType.
        switch (status) {
            case 0x00:
                dataEnum = BusinessDataEnum.VEHICLE_MSG_SEND_RESP;
                resultCode = 0;
                logger.info("回应已收到并开始下发到调度屏。");
                break;
            case 0x01:
                dataEnum = BusinessDataEnum.VEHICLE_MSG_SEND_RESP;
                resultCode = 1;
                logger.info("失败。");
                break;
            case 0x10:
                dataEnum = BusinessDataEnum.VEHICLE_MSG_PROCESS_RESP;
                resultCode = 0;
                logger.info("异步回复，调度信息ID已成功执行，用户已按键确认。");
                break;
            case 0x11:
                dataEnum = BusinessDataEnum.VEHICLE_MSG_PROCESS_RESP;
                resultCode = 1;
                logger.info("异步回复，调度信息ID执行失败，可能为用户未按确认键。");
                break;
            default:
                logger.info("unsupported status[{}]", status);
                break;
        }

        super.put("msgId", messageId);
        super.put("resultCode", resultCode);
        super.put("businessDataType", BusinessDataEnumUtil.joinType(dataEnum));
    }

}
