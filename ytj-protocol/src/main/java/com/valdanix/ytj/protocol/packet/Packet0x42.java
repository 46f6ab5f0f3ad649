/*
 * Decodes packet "42" into the parameter map: a status code, a GPS block parsed by PacketGps, an
 * optional RFID card and a trailing weighing message. The GPS keys are copied in first so that the
 * RFID entry can reuse gps_datetime. The weighing bytes are split into head, message code, body
 * and CRC. The body is then decoded by a PacketWeight0x<code> class, looked up by name in
 * PacketWeight's package. packet0 writes only the status code and the GPS time.
 */
package com.valdanix.ytj.protocol.packet;

import com.google.common.collect.Maps;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.common.protocol.util.BusinessDataEnumUtil;
import com.valdanix.vehicle.das.packet.PacketWeight;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * 拓展的数据包
 *
 */
public class Packet0x42 extends BasePacket {

    public Packet0x42() {
        super("42");
    }

    /**
     * STATUS_CODE(U8) + GPS数据 + 4个字节 + RFID数据长度(U8) + RFID数据 + 称重信息(剩余字节)
     */
    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        super.put("status_code", is.readByte());
        PacketGps gps = new PacketGps();
        gps.unPack0(is);
        super.getParamMap().putAll(gps.getParamMap());

        // These four bytes are read to move past them and are then discarded.
        byte[] tmpBytes = is.readByteArray(4);
        int rfidDataLength = is.readUnsignedByte();
        super.put("rfidDataLength", rfidDataLength);
        Map<String, Object> map = Maps.newHashMap();
        // A zero length sets no Rfid key at all. Otherwise the card number is the constant
        // 1100EE00 followed by the hex text of the card bytes.
        if (rfidDataLength > 0) {
            tmpBytes = is.readByteArray(rfidDataLength);
            String cardNum = "1100EE00" + ByteUtil.bytesToHexString(tmpBytes);
            map.put("subProtocolTime", super.get("gps_datetime"));
            map.put("epsIdList", Collections.singletonList(cardNum));
            map.put("businessDataType", BusinessDataEnumUtil.joinType(BusinessDataEnum.VEHICLE_RFID));
            super.put("Rfid", map);
        }

        // Every byte left after the RFID block counts as the weighing message, so the message must
        // run to the end of the stream.
        int weightDataLength = is.available();
        super.put("weightDataLength", weightDataLength);

        if (weightDataLength > 0) {
            tmpBytes = is.readByteArray(weightDataLength);
            unpackWeightHz(tmpBytes);
        }
    }

    /**
     * Expects at least six bytes: a three-byte head, a one-byte message code and a two-byte CRC at
     * the end. The body is whatever lies between; for example, 20 bytes give a 14-byte body.
     */
    private void unpackWeightHz(byte[] bytes) {

        ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);
        PacketWeight packet = new PacketWeight();

        byte[] tmpBytes = new byte[3];
        byteBuf.readBytes(tmpBytes);
        packet.put("head", ByteUtil.bytesToHexString(tmpBytes));                       // [0,2] 称重报文的协议头
        packet.put("msg_code", ByteUtil.bytesToHexString((new byte[]{byteBuf.readByte()}))); // [3,3] 消息代码

        byte[] msgBody = new byte[byteBuf.readableBytes() - 2];
        byteBuf.readBytes(msgBody);

        packet.put("crc", byteBuf.readUnsignedShortLE());    //  读取 2 字节无符号 short，按小头（LSB）排列

        String msgCode = packet.get("msg_code").toString();
        String packageName = PacketWeight.class.getPackage().getName();
        AbstractPacket bodyPacket = null;
        // If no class exists for the code, or its unpack throws, the error is logged. Weight then
        // still holds head, msg_code and crc, but no body fields.
        String className = packageName + ".PacketWeight0x" + msgCode;
        try {
            bodyPacket = (AbstractPacket) Class.forName(className).newInstance();
            bodyPacket.unpack(msgBody);
            packet.getParamMap().putAll(bodyPacket.getParamMap());
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        super.put("Weight", packet.getParamMap());
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code is parsed from its text, so any stored value whose toString is a decimal
        // integer is accepted.
        int statusCode = Integer.parseInt(super.get("status_code").toString());
        os.writeByte(statusCode);
        Long time = (Long) super.get("gps_datetime");
        os.writeTime(new Date(time));
    }
}
