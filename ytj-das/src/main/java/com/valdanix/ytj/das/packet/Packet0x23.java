/*
 * Packs and unpacks the 0x23 pass-through message, branching on its first status byte. Encoding
 * status 0x00 writes the time, the interface fields and a payload, which comes from a Base64 data
 * param or is built by the matching sub-protocol packet; 0x10 and 0x20 write only status and time.
 * Decoding 0x10 and 0x20 reads the time, the interface fields and the remaining bytes as data. It
 * then probes the data to set subProtocolCode, unpacks the data with that sub-protocol's packet
 * and merges the result into this packet's map. Status 0x00 bodies are only logged.
 */
package com.valdanix.ytj.das.packet;

import com.google.common.collect.Maps;
import com.valdanix.common.util.ByteUtils;
import com.valdanix.common.util.Crc16Utils;
import com.valdanix.common.util.StringUtils;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.kelong.das.protocol.packet.PacketKeLong;
import com.valdanix.ytj.das.packet.cs.PacketJTRfid;
import com.valdanix.ytj.das.packet.cs.PacketLiquidNanCe;
import com.valdanix.ytj.das.packet.cs.PacketOilOrWater;
import com.valdanix.ytj.das.packet.cs.PacketRfid;
import com.valdanix.ytj.das.packet.cs.PacketWaterAndElectricity;
import com.valdanix.ytj.das.packet.cs.PacketWeight;
import com.valdanix.ytj.das.packet.cs.PacketWeightHand;
import com.valdanix.weigh.board.protocol.packet.PacketWeightBoard;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * 中心服务器对设备数据透传消息
 * 
 */
public class Packet0x23 extends BasePacket {

    /**
     * Last sub-protocol packet created while encoding or decoding; it is replaced on each such
     * call and used only inside the call that set it.
     */
    private AbstractPacket packet;

    public Packet0x23() {
        super("23");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        Object param = super.get("status_code");
        // Any value whose text is a decimal byte works, so an Integer 16 and a Byte 0x10 both
        // select status 0x10. Text such as "0x10" throws, and packet() then logs it.
        byte statusCode = Byte.valueOf(param.toString());
        if (0x00 == statusCode) {
            packetForStatus00(os);
        } else if (0x10 == statusCode) {
            packetForStatus10(os);
        } else if (0x20 == statusCode) {
            packetForStatus20(os);
        } else {
            // An unknown status writes nothing, so the packed body is empty and no error is
            // raised.
            logger.error("invalid statusCode [{}]", statusCode);
        }
    }

    private void packetForStatus00(ProtocolOutputStream os)
            throws IOException {
        Object param = super.get("status_code");
        byte statusCode = Byte.valueOf(param.toString());
        os.write(statusCode);
        // date_time must be epoch milliseconds as a Long, and the three interface fields must be
        // Integers. Decoded maps hold those fields as Byte, which these casts reject.
        os.writeDateTime(new Date((Long) super.get("date_time")));
        os.write(ByteUtils.toByte((Integer) super.get("inter_type")));
        os.write(ByteUtils.toByte((Integer) super.get("interfaceId")));
        os.write(ByteUtils.toByte((Integer) super.get("baud_rate")));

        byte[] dataBytes = ByteUtil.EMPTY_BYTE;
        Object data = super.get("data");
        // An explicit data param wins; it holds Base64 text of the finished payload, so a
        // sub-protocol packet is built only when data is absent.
        if (null != data) {
            dataBytes = Base64.getDecoder().decode(data.toString());
        } else {
            dataBytes = getDataByPacketCode();
        }
        os.write(dataBytes);
    }

    private byte[] getDataByPacketCode() {
        // A blank code, or a code with no package, gives an empty payload, so the frame then ends
        // after the baud rate byte.
        String packetCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(packetCode)) {
            return ByteUtil.EMPTY_BYTE;
        }

        String packageName = getPackageName(packetCode);
        if (StringUtils.isBlank(packageName)) {
            return ByteUtil.EMPTY_BYTE;
        }

        // For example, "Weight" loads com.valdanix.ytj.das.packet.cs.PacketWeight.
        String className = packageName + ".Packet" + packetCode;
        try {
            packet = (AbstractPacket) Class.forName(className)
                    .newInstance();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return ByteUtil.EMPTY_BYTE;
        }

        // The sub-packet is handed this packet's whole param map and picks its own fields from it,
        // so the sender must put the sub-protocol's keys next to the 0x23 ones.
        packet.setParamMap(super.getParamMap());
        return packet.pack();
    }

    private String getPackageName(String subPacketCode) {
        String packageName = null;
        // Only the codes listed here map to a package. KeLong and WeightBoard, which the header
        // probes can detect, get null, so their payloads are neither unpacked into fields nor
        // built on encode.
        switch (subPacketCode) {
        case "Weight":
        case "WeightHand":
        case "Rfid":
        case "WaterAndElectricity":
        case "OilOrWater":
        case "LiquidNanCe":
        case "Soway":
        case "JTRfid":
            packageName = "com.valdanix.ytj.das.packet.cs";
            break;
        default:
            packageName = null;
            break;
        }
        return packageName;
    }

    /**
     * Statuses 0x10 and 0x20 encode identically: the status byte and date_time, a Long of epoch
     * milliseconds, written with writeTime rather than the writeDateTime used for status 0x00.
     */
    private void packetForStatus10(ProtocolOutputStream os)
            throws IOException {
        Object param = super.get("status_code");
        byte statusCode = Byte.valueOf(param.toString());
        os.write(statusCode);

        Object time = super.get("date_time");
        os.writeTime(new Date((Long) time));
    }

    private void packetForStatus20(ProtocolOutputStream os)
            throws IOException {
        Object param = super.get("status_code");
        byte statusCode = Byte.valueOf(param.toString());
        os.write(statusCode);

        Object time = super.get("date_time");
        os.writeTime(new Date((Long) time));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // The status byte is stored before branching, so even an unknown status stays in the map;
        // such a status reads nothing else and sets no error_flag.
        byte statusCode = is.readByte();
        super.put("status_code", statusCode);

        if (0x00 == statusCode) {
            unPacketStatus00(is);
        } else if (0x10 == statusCode) {
            unPacketStatus10(is);
        } else if (0x20 == statusCode) {
            unPacketStatus20(is);
        } else {
            logger.error("invalid statusCode [{}]", statusCode);
        }
    }

    private void unPacketStatus00(ProtocolInputStream is)
            throws IOException {
        // Status 0x00 is the device's acknowledgement: its three time bytes are only logged as
        // hex, and no field beyond status_code is stored.
        byte[] timeBytes = is.readByteArray(3);
        logger.debug(
                "device received the data sent by server on [{}]",
                ByteUtil.bytesToHexString(timeBytes));
    }

    private void unPacketStatus10(ProtocolInputStream is)
            throws IOException {
        // The body is laid out as date-time, then the interface type, interface id and baud rate
        // bytes; everything left is the sub-protocol payload, kept raw under data.
        super.put("date_time", is.readDateTime());
        super.put("inter_type", is.readByte());
        super.put("interfaceId", is.readByte());
        super.put("baud_rate", is.readByte());
        super.put("data", is.readByteArray(is.available()));

        unpackOneByOne((byte[]) super.get("data"));
    }

    private void unPacketStatus20(ProtocolInputStream is)
            throws IOException {
        byte[] tmpBytes = null;
        // The length byte counts itself, so a value of 20 means 19 more bytes of GPS data follow.
        int gpsDataLength = is.readByte();
        tmpBytes = is.readByteArray(gpsDataLength - 1);
        Map<String, Object> gpsParam = unpackGps(tmpBytes);

        // The four bytes after the GPS block are read past and not stored.
        tmpBytes = is.readByteArray(4);

        // date_time comes from the GPS block; a length byte of 1 leaves the block empty and
        // date_time null.
        super.put("date_time", gpsParam == null ? null : gpsParam.get("date_time"));
        super.put("inter_type", is.readByte());
        super.put("interfaceId", is.readByte());
        super.put("baud_rate", is.readByte());
        super.put("data", is.readByteArray(is.available()));

        unpackOneByOne((byte[]) super.get("data"));
    }

    private Map<String, Object> unpackGps(byte[] bytes)
            throws IOException {
        if (bytes.length < 1) {
            return null;
        }

        Map<String, Object> paramMap = Maps.newHashMap();
        ProtocolInputStream is = new ProtocolInputStream(bytes);

        // Only the leading date-time of the block is read; the rest of the GPS bytes are ignored.
        Date gpsDatetime = is.readDateTime();
        paramMap.put("date_time", gpsDatetime);
        return paramMap;
    }

    private void unpackOneByOne(byte[] bytes) {
        // The probes run in a fixed order, and each runs only while no code has been found, so the
        // first match wins. Reordering them changes the result for any payload that more than one
        // probe would accept.
        String subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isWeight(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isWeightOfHand(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isRfid(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isWaterAndElectricity(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isOilOrWater(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isKeLong(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isSoway(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isLiquidOfNc(bytes);
        }
        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isJieTongRfid(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        if (StringUtils.isBlank(subProtocolCode)) {
            isWeightOfBoard(bytes);
        }

        subProtocolCode = (String) super.get("subProtocolCode");
        // A payload no probe matches is logged and leaves subProtocolCode unset without
        // error_flag; MsgResolver then raises alarm code 2 for it.
        if (StringUtils.isBlank(subProtocolCode)) {
            logger.error("will not unpack msg: [{}]",
                    ByteUtil.bytesToHexString(bytes));
            return;
        }

        // Unpacking comes before the time reset, so for the codes handled there the frame's time
        // replaces any subProtocolTime the sub-packet wrote.
        unpackForSubProtocol(subProtocolCode, bytes);
        resetSubProtocolDataTime(subProtocolCode,
                super.get("date_time"));
    }

    private void unpackForSubProtocol(String subProtocolCode,
            byte[] bytes) {
        String packageName = getPackageName(subProtocolCode);
        if (StringUtils.isBlank(packageName)) {
            return;
        }

        String className = packageName + ".Packet" + subProtocolCode;
        try {
            packet = (AbstractPacket) Class.forName(className)
                    .newInstance();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return;
        }

        // An unchecked exception from the sub-packet propagates up to BasePacket.unPacket, which
        // sets error_flag.
        packet.unpack(bytes);
        logger.info("unpackForSubProtocol = {}", packet.getParamMap());
        // On equal keys, the sub-packet's values replace the ones read from the 0x23 header.
        super.getParamMap().putAll(packet.getParamMap());
    }

    private void resetSubProtocolDataTime(String packetCode,
            Object subProtocolDataTime) {
        // Only these four codes take the frame's date_time as subProtocolTime, which is null when
        // a 0x20 frame had an empty GPS block. Other codes keep whatever the sub-packet put there,
        // if anything.
        switch (packetCode) {
        case "WeightHand":
            super.put("subProtocolTime", subProtocolDataTime);
            break;
        case "Rfid":
            super.put("subProtocolTime", subProtocolDataTime);
            break;
        case "OilOrWater":
            super.put("subProtocolTime", subProtocolDataTime);
            break;
        case "LiquidNanCe":
            super.put("subProtocolTime", subProtocolDataTime);
            break;
        default:
            break;
        }
    }

    private void isSoway(byte[] bytes) {
        // Soway has no header check: the payload must be exactly 29 bytes, 27 of data followed by
        // a two-byte CRC over them.
        if (bytes.length != 29) {
            logger.warn("not a valid Packet Of Soway");
            return;
        }

        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        byte[] crcRangeBytes = new byte[27];
        buf.readBytes(crcRangeBytes);
        // ByteBuf.readShort reads big-endian, so the two CRC bytes are combined in that order
        // before comparison with the computed value.
        short crc = buf.readShort();
        if (crc != Crc16Utils.calcCrc16ByLittleEndian(crcRangeBytes)) {
            logger.warn("Soway crc wrong,not a valid");
            return;
        }

        super.put("subProtocolCode", "Soway");
    }

    private void isWeight(byte[] bytes) {
        // subarray stops at the payload's end, so a payload shorter than the header gives a
        // shorter array, which fails to match instead of throwing; this holds for each header
        // probe.
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketWeight.HEADER.length);
        if (!Arrays.equals(header, PacketWeight.HEADER)) {
            return;
        }

        logger.warn("Hang Zhou weight");
        super.put("subProtocolCode", "Weight");
    }

    /**
     * This probe runs last, so a payload that any earlier probe accepts never reaches it.
     */
    private void isWeightOfBoard(byte[] bytes) {
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketWeightBoard.HEADER.length);
        if (!Arrays.equals(header, PacketWeightBoard.HEADER)) {
            return;
        }

        logger.warn("Hang Zhou Multi board weight");
        super.put("subProtocolCode", "WeightBoard");
    }

    private void isWeightOfHand(byte[] bytes) {
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketWeightHand.HEADER.length);
        if (!Arrays.equals(header, PacketWeightHand.HEADER)) {
            return;
        }

        logger.warn("Hand weight");
        super.put("subProtocolCode", "WeightHand");
    }

    private void isRfid(byte[] bytes) {
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketRfid.HEADER.length);
        if (!Arrays.equals(header, PacketRfid.HEADER)) {
            return;
        }

        logger.warn("UHF rfid");
        super.put("subProtocolCode", "Rfid");
    }

    private void isWaterAndElectricity(byte[] bytes) {
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketWaterAndElectricity.HEADER.length);
        if (!Arrays.equals(header,
                PacketWaterAndElectricity.HEADER)) {
            return;
        }

        logger.warn("Hang Zhou water and electricity");
        super.put("subProtocolCode", "WaterAndElectricity");
    }

    private void isOilOrWater(byte[] bytes) {
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketOilOrWater.HEADER.length);
        if (!Arrays.equals(header, PacketOilOrWater.HEADER)) {
            return;
        }

        logger.warn("Fu Cong liquid");
        super.put("subProtocolCode", "OilOrWater");
    }

    private void isLiquidOfNc(byte[] bytes) {
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketLiquidNanCe.HEADER.length);
        if (!Arrays.equals(header, PacketLiquidNanCe.HEADER)) {
            return;
        }

        logger.warn("Nan Ce liquid");
        super.put("subProtocolCode", "LiquidNanCe");
    }

    private void isKeLong(byte[] bytes) {
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketKeLong.HEADER.length);
        if (!Arrays.equals(header, PacketKeLong.HEADER)) {
            return;
        }

        logger.info("Ke Long");
        super.put("subProtocolCode", "KeLong");
    }

    private void isJieTongRfid(byte[] bytes) {
        byte[] header = ArrayUtils.subarray(bytes, 0,
                PacketJTRfid.HEADER.length);
        // Every payload that reaches this probe logs its header at info level and, on a mismatch,
        // the whole payload at warn.
        logger.info("jit tong header = {}", header);
        if (!Arrays.equals(header, PacketJTRfid.HEADER)) {
            logger.warn("jie tong not a header = {}", bytes);
            return;
        }

        logger.info("Jie Tone Rfid");
        super.put("subProtocolCode", "JTRfid");
    }

}
