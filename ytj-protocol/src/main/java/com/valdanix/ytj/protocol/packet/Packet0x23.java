/*
 * Encodes and decodes a packet whose body is chosen by a leading status byte, with one writer and
 * one reader for each of the codes 0x00, 0x10, 0x20, 0x30 and 0x31. packet0 takes its values from
 * the inherited parameter map, and unPack0 fills that same map, storing status_code before
 * anything else. The writer and the reader for a given code do not share a layout. The named
 * fields written under 0x00 are the ones read back under 0x10 and 0x20, and those written under
 * 0x30 are read under 0x31. Unknown codes are logged and produce no body.
 */
package com.valdanix.ytj.protocol.packet;

import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;
import java.util.Map;

public class Packet0x23 extends BasePacket {

    private AbstractPacket packet;

    public Packet0x23() {
        super("23");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code may be any object whose toString is a decimal byte. For example, the Byte 16
        // stored by unPack0 becomes "16" and parses to 0x10. Hex text such as "0x10", or a missing
        // key, throws before anything is written.
        Object param = super.get("status_code");
        byte statusCode = Byte.valueOf(param.toString());

        if (0x00 == statusCode) {
            packetForStatus00(os);
        } else if (0x10 == statusCode) {
            packetForStatus10(os);
        } else if (0x20 == statusCode) {
            packetForStatus20(os);
        } else if (0x30 == statusCode) {
            packetForStatus30(os);
        } else if (0x31 == statusCode) {
            packetForStatus31(os);
        } else {
            logger.error("invalid statusCode [{}]", statusCode);
        }

    }

    private void packetForStatus00(ProtocolOutputStream os) throws IOException {
        // Here date_time must be a Long of epoch milliseconds, or the cast throws.
        Number param;
        // Each writer reads the status byte again and writes it itself, so the body starts with
        // the code that selected it.
        byte statusCode = Byte.valueOf(super.get("status_code").toString());
        os.write(statusCode);
        os.writeDateTime(new Date((long) super.get("date_time")));
        // These fields may be any Number, and byteValue keeps only the low 8 bits, so 300 is
        // written as 44.
        param = (Number) super.get("inter_type");
        os.write(param.byteValue());
        param = (Number) super.get("interfaceId");
        os.write(param.byteValue());
        param = (Number) super.get("baud_rate");
        os.write(param.byteValue());

        // A missing data entry leaves the empty array, so the body ends after baud_rate. Otherwise
        // the hex text is turned back into raw bytes, the reverse of what the 0x10 and 0x20
        // readers store.
        byte[] dataBytes = ByteUtil.EMPTY_BYTE;
        Object data = super.get("data");
        if (data != null) {
            dataBytes = ByteUtil.hexStringToBytes(data.toString());
        }
        os.write(dataBytes);
    }

    private void packetForStatus10(ProtocolOutputStream os) throws IOException {
        Object param = super.get("status_code");
        byte statusCode = Byte.valueOf(param.toString());
        os.write(statusCode);
        Object time = super.get("date_time");
        // Unlike the 0x00 writer this uses writeTime. The cast still needs a Long, so an Integer
        // or Date value throws ClassCastException.
        os.writeTime(new Date((long) time));

    }

    /**
     * Writes the same two fields as the 0x10 writer.
     */
    private void packetForStatus20(ProtocolOutputStream os) throws IOException {
        Object param = super.get("status_code");
        byte statusCode = Byte.valueOf(param.toString());
        os.write(statusCode);
        Object time = super.get("date_time");
        os.writeTime(new Date((long) time));

    }

    private void packetForStatus30(ProtocolOutputStream os) throws IOException {
        Number param;
        byte statusCode = Byte.valueOf(super.get("status_code").toString());
        os.write(statusCode);
        param = (Number) super.get("inter_type");
        os.write(param.byteValue());
        param = (Number) super.get("interfaceId");
        os.write(param.byteValue());
        // cacheData is cut to its low byte like the other fields, and the 0x31 reader stores it
        // under the same key.
        param = (Number) super.get("cacheData");
        os.write(param.byteValue());

    }

    /**
     * Same as the 0x30 writer without the trailing cacheData byte.
     */
    private void packetForStatus31(ProtocolOutputStream os) throws IOException {
        Number param;
        byte statusCode = Byte.valueOf(super.get("status_code").toString());
        os.write(statusCode);
        param = (Number) super.get("inter_type");
        os.write(param.byteValue());
        param = (Number) super.get("interfaceId");
        os.write(param.byteValue());

    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // The status byte is stored before dispatch, so even an unknown code leaves status_code in
        // the map.
        byte statusCode = is.readByte();
        super.put("status_code", statusCode);
        if (0x00 == statusCode) {
            unPacketStatus00(is);
        } else if (0x10 == statusCode) {
            unPacketStatus10(is);
        } else if (0x20 == statusCode) {
            unPacketStatus20(is);
        } else if (0x30 == statusCode) {
            unPacketStatus30(is);
        } else if (0x31 == statusCode) {
            unPacketStatus31(is);
        } else {
            logger.error("invalid statusCode [{}]", statusCode);
        }

    }

    private void unPacketStatus00(ProtocolInputStream is) throws IOException {
        // Only these three bytes are consumed and logged as hex; nothing besides status_code is
        // added to the map.
        byte[] timeBytes = is.readByteArray(3);
        logger.info("device received the data sent by server on time[{}]",
                ByteUtil.bytesToHexString(timeBytes));

    }

    private void unPacketStatus10(ProtocolInputStream is) throws IOException {
        super.put("date_time", is.readDateTime());
        super.put("inter_type", is.readByte());
        super.put("interfaceId", is.readByte());
        super.put("baud_rate", is.readByte());

        // available() takes every byte left in the stream, so data has to be the last field. It is
        // kept as hex text, which the 0x00 writer turns back into bytes.
        byte[] bytes = is.readByteArray(is.available());
        super.put("data", ByteUtil.bytesToHexString(bytes));
    }

    private void unPacketStatus20(ProtocolInputStream is) throws IOException {
        // The block length is read as a signed byte and gpsDataLength - 1 further bytes are taken,
        // so a value of 9 consumes 8. A value of 1 yields an empty array, unpackGps then returns
        // null, and date_time is stored as null.
        int gpsDataLength = is.readByte();

        byte[] tmpBytes = is.readByteArray(gpsDataLength - 1);
        Map<String, Object> gpsParam = unpackGps(tmpBytes);

        // 跳过4字节
        tmpBytes = is.readByteArray(4);

        // 使用GPS时间
        super.put("date_time", gpsParam == null ? null : gpsParam.get("date_time"));
        super.put("inter_type", is.readByte());
        super.put("interfaceId", is.readByte());
        super.put("baud_rate", is.readByte());
        byte[] bytes = is.readByteArray(is.available());
        super.put("data", ByteUtil.bytesToHexString(bytes));

    }

    /**
     * Reads only a date-time from the front of the slice and ignores the rest. Because it uses a
     * separate stream, the outer stream's position is set by the slice length alone.
     */
    private Map<String, Object> unpackGps(byte[] bytes) throws IOException {
        if (bytes.length < 1) {
            return null;
        }

        Map<String, Object> paramMap = Maps.newHashMap();
        ProtocolInputStream is = new ProtocolInputStream(bytes);

        Date gpsDatetime = is.readDateTime();
        paramMap.put("date_time", gpsDatetime);

        return paramMap;
    }

    /**
     * Status 0x30 has no body to read, so only status_code is left in the map.
     */
    private void unPacketStatus30(ProtocolInputStream is) throws IOException {

    }

    /**
     * Reads the three fields in the order the 0x30 writer emits them.
     */
    private void unPacketStatus31(ProtocolInputStream is) throws IOException {
        super.put("inter_type", is.readByte());
        super.put("interfaceId", is.readByte());
        super.put("cacheData", is.readByte());
    }
}
