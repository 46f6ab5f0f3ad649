/*
 * Decodes one batch location report into a single map of position, mileage, switch, analog, status
 * and liquid-level fields, stored as a one-element list under dataContent. Reading is strictly
 * sequential: the GNSS block length decides whether only a date-time or a full fix follows, and
 * every later field depends on that choice being right. packet0 writes a reply of status_code,
 * which must be a Byte, and gps_datetime, which must be a Long of epoch milliseconds.
 */
package com.valdanix.ytj.protocol.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.vehicle.common.LiquidAcsSourceEnum;
import com.valdanix.vehicle.common.LiquidMeasureTypeEnum;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 手动批量上报定位信息
 */
public class Packet0x33 extends BasePacket {

    public Packet0x33() {
        super("33");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code
        os.write((byte) super.get("status_code"));
        // gps_datetime
        Long time = (Long) super.get("gps_datetime");
        os.writeTime(new Date(time));
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 1 status_code
        super.put("status_code", is.readByte());

        Map<String, Object> gpsParamMap = Maps.newHashMap();
        // 位置基础信息
        int gpsInfoLen = is.readByte();
        // A length of 8 means the block holds only the date-time, so the fix is flagged invalid
        // and the position keys are left out. Any other length is read as the full fix.
        if (gpsInfoLen == 8) {
            gpsParamMap.put("gpsValid", false); // GNSS定位信息有效标识
            gpsParamMap.put("gps_datetime", is.readDateTime().getTime());
        } else {
            gpsParamMap.put("gpsValid", true); // GNSS定位信息有效标识
            gpsParamMap.put("gps_datetime", is.readDateTime().getTime());
            gpsParamMap.put("gps_num", is.readByte());
            gpsParamMap.put("gps_latitude", is.readLatOrLon());
            gpsParamMap.put("gps_longitude", is.readLatOrLon());
            // Raw integers are scaled: a speed of 45000 becomes 45.0, a direction of 1800 becomes
            // 180.0 and an altitude of 123 becomes 12.3.
            gpsParamMap.put("gps_speed", is.readInt() * 0.001);
            gpsParamMap.put("gps_direction", is.readShort() * 0.1);
            gpsParamMap.put("gps_altitude", is.readInt() * 0.1);
        }
        // 2 CT系统速度
        gpsParamMap.put("ct_speed", is.readShort());
        // 3 里程
        gpsParamMap.put("gps_mileage", is.readInt() * 0.01);// 里程, 单位:km
        // Both mileages come in hundredths, so 123456 is stored as 1234.56.
        gpsParamMap.put("mileage", is.readInt() * 0.01);// 单位:km
        // 4 开关量
        byte switching = is.readByte();
        // Every switch and status bit is stored as true or false, so all four switch keys and all
        // ten status keys are present.
        putMapByBitOne(gpsParamMap, switching, 0, "switch0");
        putMapByBitOne(gpsParamMap, switching, 1, "switch1");
        putMapByBitOne(gpsParamMap, switching, 2, "switch2");
        putMapByBitOne(gpsParamMap, switching, 3, "switch3");
        // 5 模拟量
        gpsParamMap.put("analog0", is.readShort());
        gpsParamMap.put("analog1", is.readShort());
        gpsParamMap.put("analog2", is.readShort());
        gpsParamMap.put("analog3", is.readShort());
        // 6 状态
        int status = is.readInt();

        putMapByBitOne(gpsParamMap, status, 0, "microphone");
        putMapByBitOne(gpsParamMap, status, 1, "obd");
        putMapByBitOne(gpsParamMap, status, 2, "camera");
        putMapByBitOne(gpsParamMap, status, 3, "com4");
        putMapByBitOne(gpsParamMap, status, 4, "com5");
        putMapByBitOne(gpsParamMap, status, 5, "com6");
        putMapByBitOne(gpsParamMap, status, 6, "ignition");
        putMapByBitOne(gpsParamMap, status, 7, "fire");
        putMapByBitOne(gpsParamMap, status, 8, "gps");
        putMapByBitOne(gpsParamMap, status, 9, "sd");

        // acsSource is a fixed value, set for every report whatever the bytes hold.
        gpsParamMap.put("acsSource", LiquidAcsSourceEnum.FU_CONG.name());
        // 7 油量值
        short oil = is.readShort();
        // All 15 low bits set means no reading, and remainUnit and remainVal are left out.
        // Otherwise the top bit picks the unit. The short is sign-extended when masked, so 0x8064
        // gives L and 100 * 0.1 = 10.0, 0x00C8 gives 200 mm, and 0xFFFF is skipped.
        if ((oil & 0x7FFF) != 0x7FFF) {
            if ((oil & 0x8000) == 0) {
                gpsParamMap.put("remainUnit", "mm");
                gpsParamMap.put("remainVal", oil & 0x7FFF);
            } else {
                gpsParamMap.put("remainUnit", "L");
                gpsParamMap.put("remainVal", (oil & 0x7FFF) * 0.1f);
            }
        }

        int oilNew = is.readByte();
        // Only a byte of exactly 1 counts as a new value.
        gpsParamMap.put("isNewValue", oilNew == 1);
        int calcCount = is.readInt();
        gpsParamMap.put("count", calcCount);
        int temperature = is.readShort();
        gpsParamMap.put("temperature", temperature);
        short tempOil = is.readShort();
        // Same encoding as the oil value above, stored under the tempVal keys.
        if ((tempOil & 0x7FFF) != 0x7FFF) {
            if ((tempOil & 0x8000) == 0) {
                gpsParamMap.put("tempValUnit", "mm");
                gpsParamMap.put("tempVal", tempOil & 0x7FFF);
            } else {
                gpsParamMap.put("tempValUnit", "L");
                gpsParamMap.put("tempVal", (tempOil & 0x7FFF) * 0.1f);
            }
        }

        LiquidMeasureTypeEnum measureTypeEnum = LiquidMeasureTypeEnum.ULTRASOUND;
        // A count of -1 together with a temperature of 0 marks a voltage reading; any other pair
        // is labelled ultrasound.
        if (calcCount == -1 && temperature == 0){
            measureTypeEnum = LiquidMeasureTypeEnum.VOLTAGE;
        }
        gpsParamMap.put("measureType", measureTypeEnum.name());

        List<Map<String, Object>> gpsParamMapList = Lists.newArrayList();
        gpsParamMapList.add(gpsParamMap);

        super.put("dataContent", gpsParamMapList);
    }

    private void putMapByBitOne(Map<String, Object> map, long status, int bitIndex, String key) {
        boolean flag = isBitIsOne(status, bitIndex);

        map.put(key, flag);
    }

    /**
     * Adds the key only when the bit is set, so a cleared bit leaves the key absent rather than
     * false.
     */
    private void putMapOnBitOne(Map<String, Object> map, long status, int bitIndex, String key) {
        boolean flag = isBitIsOne(status, bitIndex);

        if (!flag) {//false 0x0
            return;
        }
        map.put(key, true);
    }

    /**
     * 判断status 第bitIndex位是否为1
     *
     * @param bitIndex  方向从右向左从0开始计数
     */
    private boolean isBitIsOne(long statusInt, int bitIndex) {
        // This is (statusInt >> bitIndex) & 1. Sign extension when a byte or int is widened keeps
        // its low bits unchanged.
        long bitValue = statusInt >> bitIndex & 1;
        if (bitValue == 0) {//false 0x0
            return false;
        } else {
            return true;
        }
    }
}
