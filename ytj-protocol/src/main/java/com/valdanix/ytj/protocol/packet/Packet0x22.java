/*
 * Handles reading peripheral data. Status and device-type bytes are followed by optional raw data,
 * which is carried as a hex string in both directions.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * 读取外设数据
 */
public class Packet0x22 extends BasePacket {

    public Packet0x22() {
        super("22");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        //状态码
        Object param = super.get("status_code");
        // Byte.parseByte on toString accepts a String or a Number. It fails above 127, such as for
        // "200", and packet then logs the error and sets no body.
        os.writeByte(Byte.parseByte(param.toString()));
        //外设类型
        param = super.get("external_device_type");
        os.writeByte(Byte.parseByte(param.toString()));
        param = super.get("external_device_data");
        // A null or blank data string sends just the two leading bytes.
        if (param != null) {
            String hex_str = param.toString();
            if (StringUtils.isNotBlank(hex_str)) {
                os.write(ByteUtil.hexStringToBytes(hex_str));
            }
        }
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        put("status_code", is.readByte());
        put("external_device_type", is.readByte());
        // Any bytes after the first two are kept as hex. When there are none, external_device_data
        // is left out of the map.
        if (is.available() > 0) {
            byte[] bytes = is.readByteArray(is.available());
            put("external_device_data", ByteUtil.bytesToHexString(bytes));
        }
    }
}
