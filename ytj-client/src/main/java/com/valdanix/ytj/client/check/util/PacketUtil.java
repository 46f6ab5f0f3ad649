/*
 * Builds fixed sample parameter maps keyed by the same field names that Packet0x00, Packet0x23 and
 * Packet0x33 read when encoding. Only the timestamp, and for login the device code, varies per
 * call; coordinates, readings and payloads are constants. The 0x23 maps carry status_code 32 and
 * gps_length 27, so Packet0x23 writes the full GPS block and then the bytes hex-decoded from
 * "data". Two of them append a CRC computed over their payload.
 */
package com.valdanix.ytj.client.check.util;

import com.google.common.collect.Maps;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.vehicle.das.util.WeightCrc;

import java.util.Date;
import java.util.Map;

public class PacketUtil {

    /**
     * Packet0x00 passes cpu and vehicle_id through hexStringToBytes, so both are treated as hex
     * text rather than characters.
     */
    public static Map<String, Object> get0x00(String deviceCode){
        Map<String, Object> map = Maps.newHashMap();
        map.put("status_code", 0);
        map.put("vehicle_type", 0);
        map.put("cpu", deviceCode);
        map.put("vehicle_id", "00000000");
        map.put("terminalName", "HangZhou");
        map.put("terminalNo", "hz2013");
        return map;
    }


    public static Map<String, Object> get0x33(Date time){
        Map<String, Object> map = Maps.newHashMap();
        map.put("status_code", 0);
        // gps_length 27 makes Packet0x33 write the full GPS and sensor record; any other value
        // stops encoding right after the length byte.
        map.put("gps_length", 27);
        map.put("gps_datetime", time.getTime());
        map.put("gps_num", 0);
        map.put("gps_latitude", 31.2700470704);
        map.put("gps_longitude", 120.7453138974);
        map.put("gps_speed", 0);
        map.put("gps_direction", 0);
        map.put("gps_altitude", 0);

        map.put("ct_speed", 0);
        map.put("gps_mileage", 0);
        map.put("mileage", 0);

        // With unit "mm" rather than "L", Packet0x33 writes remainVal and tempVal without setting
        // bit 15.
        map.put("remainUnit", "mm");
        map.put("remainVal", 2764);
        map.put("isNewValue", 1);
        map.put("count", 171);
        map.put("temperature", 13);
        map.put("tempValUnit", "mm");
        map.put("tempVal", 2792);
        return map;
    }

    public static Map<String, Object> get0x2320ForRfid(Date time){
        Map<String, Object> map = Maps.newHashMap();
        // status_code 32 and interfaceId 4 are written by Packet0x23 ahead of the hex-decoded data
        // payload.
        map.put("status_code", 32);
        map.put("gps_length", 27);
        map.put("gps_datetime", time.getTime());
        map.put("gps_num", 0);
        map.put("gps_latitude", 31.2700470704);
        map.put("gps_longitude", 120.7453138974);
        map.put("gps_speed", 0);
        map.put("gps_direction", 0);
        map.put("gps_altitude", 0);

        map.put("interfaceId", 4);

        String hexStr = "1100ee000005201705230000000043246d18";
        map.put("data", hexStr);
        return map;
    }


    public static Map<String, Object> get0x2320ForWeight(Date time){
        Map<String, Object> map = Maps.newHashMap();
        map.put("status_code", 32);
        map.put("gps_length", 27);
        map.put("gps_datetime", time.getTime());
        map.put("gps_num", 0);
        map.put("gps_latitude", 31.2700470704);
        map.put("gps_longitude", 120.7453138974);
        map.put("gps_speed", 0);
        map.put("gps_direction", 0);
        map.put("gps_altitude", 0);

        map.put("interfaceId", 11);

        // yyMMddHHmmss yields 12 decimal digits, which the hex decoding below turns into 6 bytes,
        // one per two-digit field.
        String timeStr = DateUtil.format(time, "yyMMddHHmmss");
        // 前面09-14表示自定义的：序号、重量、速度、betty1、betty2、gps
        String dataStr = "aa55a55a" + timeStr + "1e00" + "09001500480700002000523081" + "3f18f502c23723813fa06efec1";

        // The CRC covers the whole decoded payload, header and time included, and its short value
        // is appended as hex in the byte order ByteUtil.getBytes produces.
        byte[] data = ByteUtil.hexStringToBytes(dataStr);
        Number number = WeightCrc.getCRC16(data, 0, data.length);
        String crcStr = ByteUtil.bytesToHexString(ByteUtil.getBytes(number.shortValue()));
        dataStr = dataStr + crcStr;

        map.put("data", dataStr);
        return map;
    }


    public static Map<String, Object> getForHandWeight(Date time){
        Map<String, Object> map = Maps.newHashMap();
        map.put("status_code", 32);
        map.put("gps_length", 27);
        map.put("gps_datetime", time.getTime());
        map.put("gps_num", 0);
        map.put("gps_latitude", 31.2700470704);
        map.put("gps_longitude", 120.7453138974);
        map.put("gps_speed", 0);
        map.put("gps_direction", 0);
        map.put("gps_altitude", 0);

        map.put("interfaceId", 11);

        // The payload is text; it is hex-encoded here because Packet0x23 hex-decodes data, which
        // gives back the original bytes.
        String dataStr = "$ 40831 3.350 \n";
        String hex = ByteUtil.bytesToHexString(dataStr.getBytes());
        map.put("data", hex);
        return map;
    }

    public static Map<String, Object> getForBoardWeight(Date time){
        Map<String, Object> map = Maps.newHashMap();
        map.put("status_code", 32);
        map.put("gps_length", 27);
        map.put("gps_datetime", time.getTime());
        map.put("gps_num", 0);
        map.put("gps_latitude", 31.2700470704);
        map.put("gps_longitude", 120.7453138974);
        map.put("gps_speed", 0);
        map.put("gps_direction", 0);
        map.put("gps_altitude", 0);

        map.put("interfaceId", 11);

        String timeStr = DateUtil.format(time, "yyMMddHHmmss");
        // "665544332211".getBytes() encodes the characters of that string, so this part adds 12
        // bytes of character codes, not 6 bytes of their hex value.
        String dataStr = "AC55A55A3500" + ByteUtil.bytesToHexString("665544332211".getBytes())
                + timeStr
                +"03000000000000000000000000EA61684304703E4398C72742A0FD3744" + "17"
                + "00";

        // Here the CRC is taken over the bytes of the hex text itself rather than over decoded
        // bytes as in get0x2320ForWeight, and the result is cast to short before being appended.
        String crc = ByteUtil.bytesToHexString(ByteUtil.getBytes((short)BoardCrc16Util.getCRC16(dataStr.getBytes())));
        dataStr = dataStr + crc;

        map.put("data", dataStr);
        return map;
    }

    public static Map<String, Object> get0x2320ForLiquidNanCe(Date time){
        Map<String, Object> map = Maps.newHashMap();
        map.put("status_code", 32);
        map.put("gps_length", 27);
        map.put("gps_datetime", time.getTime());
        map.put("gps_num", 0);
        map.put("gps_latitude", 31.2700470704);
        map.put("gps_longitude", 120.7453138974);
        map.put("gps_speed", 0);
        map.put("gps_direction", 0);
        map.put("gps_altitude", 0);

        map.put("interfaceId", 15);

        // Sent as-is; Packet0x23 hex-decodes it and writes it after interfaceId 15.
        String hexStr = "40303145313330363434333332313830333834303930303638444523";
        map.put("data", hexStr);
        return map;
    }
}
