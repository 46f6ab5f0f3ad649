/*
 * Handles an extension packet whose body is parsed by a sub-packet chosen from the protocol-type
 * and device-id bytes. unPack0 reads those two bytes and a GNSS block into this packet's map and
 * keeps the remaining bytes raw. When getPacket finds a match, it unpacks those bytes with the
 * sub-packet and merges its map in. packet0 writes the two bytes and a time, then lets the
 * matching sub-packet pack from the same parameters and appends its bytes. An unmatched pair
 * yields only the header in either direction.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.vehicle.das.packet.PacketDaTang;
import com.valdanix.vehicle.das.packet.PacketHaide;
import com.valdanix.vehicle.das.packet.PacketJtx;
import com.valdanix.vehicle.das.packet.PacketRfid;
import com.valdanix.vehicle.das.packet.PacketSiFang;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 自定义协议, 此处当成拓展协议处理
 *
 */
public class Packet0x40 extends BasePacket {
    private static final Logger LOGGER = LoggerFactory.getLogger(Packet0x40.class);

    /**
     * Protocol-type values that getPacket compares with the first body byte.
     */
    private static final byte TYPE_WEIGH = 0x0; // 称重
    private static final byte TYPE_RFID = 0x2; //RFID
    private static final byte TYPE_DISPATCH_SCREEN = 0x4; // 调度屏
    private static final byte TYPE_HAIDE = 0x5; // 海德科技

    /**
     * Device ids that getPacket compares with the second byte. 0xFF is cast so it equals the -1
     * that a signed byte read yields.
     */
    private static final byte PROTOCAL_DATANG = 0x01; // 大唐控制科技
    private static final byte PROTOCAL_SIFANG = 0x02; // 四方控制科技
    private static final byte PROTOCAL_YINNUIO = 0x10; // 银诺积
    private static final byte PROTOCAL_JIATINAXING = 0x11; // 嘉明讯通
    private static final byte PROTOCAL_HAIDE = (byte) 0xff; // 海德


    public Packet0x40() {
        super("40");
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 1 status_code 协议类型
        byte status = is.readByte();
        this.put("status_code", status);

        // 2 拓展设备(哪个设备)
        byte extendDeviceId = is.readByte();
        this.put("extendDeviceId", extendDeviceId);


        // 3 GNSS定位信息
        int gpsLength = is.readByte();
        // A length of 8 means only the date-time follows, so the position keys are left out; any
        // other length is read as a full fix.
        if (gpsLength == 8) {
            super.put("gpsValid", false); // GNSS定位信息有效标识
            super.put("gps_datetime", is.readDateTime().getTime());
        } else {
            super.put("gpsValid", true); // GNSS定位信息有效标识
            super.put("gps_datetime", is.readDateTime().getTime());
            super.put("gps_num", is.readByte());
            super.put("gps_latitude", is.readLatOrLon());
            super.put("gps_longitude", is.readLatOrLon());
            super.put("gps_speed", is.readInt() * 0.001);
            super.put("gps_direction", is.readShort() * 0.1);
            super.put("gps_altitude", is.readInt() * 0.1);
        }

        //获取其他字节数组
        byte[] extendDeviceData = is.readByteArray(is.available());
        super.put("extendDeviceData", extendDeviceData);

        //1 获取解析对象
        AbstractPacket packet = getPacket(status, extendDeviceId);

        // The raw bytes and header fields stay in the map even when no sub-packet matches.
        if (packet == null) {
            LOGGER.error("0x40 no match packet");
            return;
        }

        // Sub-packet keys are merged only after a successful unpack, and they overwrite keys of
        // the same name here. A failure is logged with the bytes in hex and swallowed, so the
        // caller still gets the header fields.
        try {
            //2 解析
            packet.unpack(extendDeviceData);
            //3 把packet中的解析数据装到baseparket里
            super.getParamMap().putAll(packet.getParamMap());
        } catch (Exception e) {
            LOGGER.error("unpack error: {}", ByteUtil.bytesToHexString(extendDeviceData));
        }
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // 1 status_code
        int statusCode = Integer.parseInt(super.get("status_code").toString());
        os.writeByte(statusCode);

        // 2 extendDeviceId
        int extendDeviceId = Integer.parseInt(super.get("extendDeviceId").toString());
        os.writeByte(extendDeviceId);

        // 3 gps_datetime
        Long time = (Long) super.get("gps_datetime");
        os.writeTime(new Date(time));

        AbstractPacket packet = getPacket((byte) statusCode, (byte) extendDeviceId);

        if (packet != null) {
            // 4 DATA
            packet.setParamMap(getParamMap());
            byte[] bytes = packet.pack();
            if (bytes != null) {
                os.write(bytes);
            }
        }
    }

    /**
     * Matches the type and device-id pair and returns a new sub-packet on each call, so no parse
     * state carries over between packets. Pairs not listed, including a known type with an unknown
     * id, return null.
     */
    private AbstractPacket getPacket(byte status, byte extendDeviceId) {
        //0x04_0x11(调度屏_嘉明讯通)
        if (status == TYPE_DISPATCH_SCREEN) {
            if (extendDeviceId == PROTOCAL_JIATINAXING) {
                return new PacketJtx();
            }
            //0x00_0x01(称重_大唐控制科技)
        } else if (status == TYPE_WEIGH) {
            if (extendDeviceId == PROTOCAL_DATANG) {
                return new PacketDaTang();
                //0x00_0x02(称重_四方控制)
            } else if (extendDeviceId == PROTOCAL_SIFANG) {
                return new PacketSiFang();
            }
            //0x02_0x10(RFID_银诺积)
        } else if (status == TYPE_RFID) {
            if (extendDeviceId == PROTOCAL_YINNUIO) {
                return new PacketRfid();
            }
            //0x05_0xFF(海德科技)
        } else if (status == TYPE_HAIDE) {
            if (extendDeviceId == PROTOCAL_HAIDE) {
                return new PacketHaide();
            }
        }
        return null;
    }
}
