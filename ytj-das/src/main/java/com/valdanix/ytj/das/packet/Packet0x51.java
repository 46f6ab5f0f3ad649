package com.valdanix.ytj.das.packet;

import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

public class Packet0x51 extends BasePacket {
    public Packet0x51() {
        super("51");
    }
    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {

        //状态码
        Number status = (Number) super.get("status_code");
        os.write(status.byteValue());

        //电话号码，以\0结尾
        String phone = (String) super.get("phone_no");
        if(!phone.endsWith("\u0000")){
            phone +="\u0000";
        }
        os.write(ByteUtil.getBytes(phone));


    }
    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        //终端回拨电话状态解析
        byte status = is.readByte();
        super.put("status_code", status);
        Integer type = null;
        Integer resultCode = null;
        switch(status){
            case 0x00:
                type = 1;
                resultCode = 0;
                break;
            case 0x01:
                type = 1;
                resultCode = (int)is.readByte();
                break;
            case 0x10:
                type = 0;
                resultCode = 0;
                break;
            case 0x11:
                type = 0;
                resultCode = (int)is.readByte();
                break;
            default:
                break;
        }
        logger.info("client ack with status[{}] errorCode[{}]", status,resultCode);
        //回调类型
        super.put("type", type);
        //回调结果码
        super.put("resultCode", resultCode);
        //回调业务数据类型
        super.put("businessDataType", BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_PHONE_RESP));


    }
}
