package com.valdanix.ytj.das.packet;

import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

public class Packet0x54 extends BasePacket {
    public Packet0x54() {
        super("54");
    }
    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        //状态码
        Number status = (Number) super.get("status_code");
        //调度消息ID
        String messageId = (String)super.get("message_id");
        //调度消息内容
        String message = (String)super.get("message");
        switch(status.byteValue()){
            //下发调度消息
            case 0x00:
                os.write(status.byteValue());
                os.write(ByteUtil.hexStringToBytes(messageId));
                //消息正文，以\0结尾
                if(!message.endsWith("\u0000")){
                    message +="\u0000";
                }
                os.write(ByteUtil.getBytes(message));
                break;
            default:
                logger.info("调度信息下发, 不支持状态码[{}]", status);
                break;
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        byte status = is.readByte();
        super.put("status_code", status);
        String messageId = ByteUtil.bytesToHexString(is.readByteArray(16));
        super.put("message_id", messageId);
        Integer resultCode = null;
        BusinessDataEnum dataEnum = null;
        switch(status){
            case 0:
                dataEnum = BusinessDataEnum.VEHICLE_MSG_SEND_RESP;
                resultCode = 0;
                logger.info("回应已收到并开始下发到调度屏。");
                break;
            case 1:
                dataEnum = BusinessDataEnum.VEHICLE_MSG_SEND_RESP;
                resultCode = 1;
                logger.info("失败。");
                break;
            case 16:
                dataEnum = BusinessDataEnum.VEHICLE_MSG_PROCESS_RESP;
                resultCode = 0;
                logger.info("异步回复，调度信息ID已成功执行，用户已按键确认。");
                break;
            case 17:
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
