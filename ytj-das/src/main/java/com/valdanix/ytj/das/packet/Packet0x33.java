/*
 * Decodes a real-time position report (type "33") into two maps and encodes a reply made of a
 * status byte and a time. The first map holds GPS, odometer, switch, analog, module and fuel
 * readings; the second holds alarm flags. unPack0 reads every field in a fixed wire order from the
 * ProtocolInputStream, so each read consumes the bytes the next one depends on, and the size of
 * the GPS block depends on its length byte. Both maps are stored through super.put, each wrapped
 * in a list.
 */
package com.valdanix.ytj.das.packet;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 *  实时位置信息上报
 */
public class Packet0x33 extends BasePacket {


    public Packet0x33() {
        super("33");
    }

    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // packet0 expects status_code stored as a Byte and gps_datetime as a Long of epoch
        // milliseconds, and any other types fail the casts.
        os.write((Byte) super.get("status_code"));
        Long time = (Long) super.get("gps_datetime");
        os.writeTime(new Date(time));
    }



    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        // 数据包含数据包状态代码
        super.put("status_code", is.readByte());

        //构建GPS数据参数Map
        Map<String, Object> gpsParamMap = Maps.newHashMap();
        //构建报警参数Map
        Map<String, Object> alarmParamMap = Maps.newHashMap();

        // 数据包包含GPS信息长度
        int gpsLength = is.readByte();
        // A GPS length of 8 means there is no valid fix: only the timestamp follows, so only
        // gpsValid and gps_datetime are set. Any other length value reads the full block of
        // satellites, position, speed, direction and altitude.
        if (gpsLength == (byte) 0x08) {//GPS无效
            gpsParamMap.put("gpsValid", false);

            alarmParamMap.put("gpsVaild",false);

            // 设备时间，精确到秒
            gpsParamMap.put("gps_datetime", is.readDateTime().getTime());
            // The alarm map mirrors the fix validity and the time under its own keys.
            alarmParamMap.put("gpsTime",gpsParamMap.get("gps_datetime"));
        } else {//GPS有效
            gpsParamMap.put("gpsValid", true);

            alarmParamMap.put("gpsVaild",true);

            // 设备时间，精确到秒
            gpsParamMap.put("gps_datetime", is.readDateTime().getTime());
            // After the time come satellites, latitude and longitude, then raw integers that are
            // scaled. For example, a speed of 60000 × 0.001 gives 60.0, a direction of 1800 × 0.1
            // gives 180.0, and altitude is in tenths.
            alarmParamMap.put("gpsTime",gpsParamMap.get("gps_datetime"));

            // 卫星数，定位状态
            gpsParamMap.put("gps_num", is.readByte());
            // 纬度
            gpsParamMap.put("gps_latitude", is.readLatOrLon());
            // 经度
            gpsParamMap.put("gps_longitude", is.readLatOrLon());
            // 速度
            gpsParamMap.put("gps_speed", is.readInt() * 0.001D);
            // 方向
            gpsParamMap.put("gps_direction", is.readShort() * 0.1D);
            // 海拔
            gpsParamMap.put("gps_altitude", is.readInt() * 0.1D);
        }
        //计程速度、计程里程
        gpsParamMap.put("ct_speed",is.readShort());
        // Mileage values are hundredths, so a raw 12345 becomes 123.45; ct_speed above stays a raw
        // short.
        gpsParamMap.put("gps_mileage",is.readInt()*0.01D);
        gpsParamMap.put("mileage",is.readInt()*0.01D);
        //开关量状态
        byte switching = is.readByte();
        boolean[] switchings = new boolean[4];
        // Only the low four bits of the switch byte are used. For 0x05, switch0 and switch2 are
        // true and switch1 and switch3 are false.
        switchings[0] = (switching & (byte) 0x01) != 0;
        switchings[1] = (switching & (byte) 0x02) != 0;
        switchings[2] = (switching & (byte) 0x04) != 0;
        switchings[3] = (switching & (byte) 0x08) != 0;
        gpsParamMap.put("switch0", switchings[0]);
        gpsParamMap.put("switch1", switchings[1]);
        gpsParamMap.put("switch2", switchings[2]);
        gpsParamMap.put("switch3", switchings[3]);
        //AD值
        short[] analog = new short[4];
        // The four analog values are read in order as shorts and stored as-is, without scaling.
        analog[0] = is.readShort();
        analog[1] = is.readShort();
        analog[2] = is.readShort();
        analog[3] = is.readShort();
        gpsParamMap.put("analog0", analog[0]);
        gpsParamMap.put("analog1", analog[1]);
        gpsParamMap.put("analog2", analog[2]);
        gpsParamMap.put("analog3", analog[3]);
        //模块状态
        int statusInt = is.readInt();
        // Bits 0 to 9 of the module status word each become one boolean. Bits 10 and 11 are
        // consulted only by the alarm flags below.
        gpsParamMap.put("microphone", (statusInt & (0x01)) != 0);
        gpsParamMap.put("obd", (statusInt & (0x01 << 1)) != 0);
        gpsParamMap.put("camera", (statusInt & (0x01 << 2)) != 0);
        gpsParamMap.put("com4", (statusInt & (0x01 << 3)) != 0);
        gpsParamMap.put("com5", (statusInt & (0x01 << 4)) != 0);
        gpsParamMap.put("com6", (statusInt & (0x01 << 5)) != 0);
        gpsParamMap.put("ignition", (statusInt & (0x01 << 6)) != 0);
        gpsParamMap.put("fire", (statusInt & (0x01 << 7)) != 0);
        gpsParamMap.put("gps", (statusInt & (0x01 << 8)) != 0);
        gpsParamMap.put("sd", (statusInt & (0x01 << 9)) != 0);
        //todo:模块状态：报警状态，报警状态可以通过同步参数进行处理
        alarmParamMap.put("gnssModuleFailureAlarm", (statusInt & (0x01 << 8)) == 0);//gps模块故障
        alarmParamMap.put("sdFailureAlarm", (statusInt & (0x01 << 9)) == 0);//SD卡故障
        alarmParamMap.put("oilDeviceFailureAlarm", (statusInt & (0x01 << 10)) != 0);//油量设备故障
        alarmParamMap.put("rfidDeviceAlarm", (statusInt & (0x01 << 11)) != 0);//rfid设备告警
        alarmParamMap.put("com4Alarm", (statusInt & (0x01 << 3)) != 0);//com4设备告警
        alarmParamMap.put("com5Alarm", (statusInt & (0x01 << 4)) != 0);//com5设备告警
        alarmParamMap.put("com6Alarm", (statusInt & (0x01 << 5)) != 0);//com6设备告警

        //油量
        short oil = is.readShort();
        // The top bit of the oil short selects the unit and the low 15 bits hold the value. 0x7fff
        // in the low bits means no reading and leaves oil and oil_unit absent. A raw value with
        // the top bit set and low bits 100 gives unit L and 10.0; with the top bit clear, the
        // value is stored as whole millimetres.
        if ((oil & 0x7fff) != 0x7fff) {//无效值为固定
            if ((oil & 0x8000) == 0) {
                gpsParamMap.put("oil_unit", "mm");
                gpsParamMap.put("oil", oil & 0x7fff);
            } else {
                gpsParamMap.put("oil_unit", "L");
                gpsParamMap.put("oil", (oil & 0x7fff) * 0.1F);
            }
        }

        //油量版本号
        int oilNew = is.readByte();
        // Only a byte equal to 1 counts as the new oil version.
        gpsParamMap.put("oil_new", oilNew == 1);

        // The calibration time is kept as its raw int.
        gpsParamMap.put("oil_calc_time", is.readInt());// todo:油量标定时间，不知道干嘛用

        //温度
        gpsParamMap.put("temperature", is.readShort());

        //温度油量
        short tempOil = is.readShort();
        // Uses the same unit-bit and invalid-value encoding as the oil field, stored under the
        // temp_oil keys.
        if ((tempOil & 0x7fff) != 0x7fff) {
            if ((tempOil & 0x8000) == 0) {
                gpsParamMap.put("temp_oil_unit", "mm");
                gpsParamMap.put("temp_oil", tempOil & 0x7fff);
            } else {
                gpsParamMap.put("temp_oil_unit", "L");
                gpsParamMap.put("temp_oil", (tempOil & 0x7fff) * 0.1F);
            }
        }
        //设置上面两个参数
        List<Map<String, Object>> gpsParamMapList = Lists.newArrayList();
        // dataContent and alarmContent each end up holding a list of exactly one map.
        gpsParamMapList.add(gpsParamMap);
        List<Map<String, Object>> alarmParamMapList = Lists.newArrayList();
        alarmParamMapList.add(alarmParamMap);
        super.put("dataContent", gpsParamMapList);
        super.put("alarmContent", alarmParamMapList);
    }

}
