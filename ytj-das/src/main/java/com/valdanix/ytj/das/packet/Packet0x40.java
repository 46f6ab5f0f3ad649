/*
 * Decodes an extended-device event (type "40") with a status, a device id, a GPS block sized by
 * its length byte and a raw trailing payload, all stored flat on the packet map. The reply has a
 * status, device id, time and payload. packet0 takes the payload from Base64 text or, when absent,
 * as an empty array, so the written packet length stays correct.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;
import java.util.Base64;
import java.util.Date;

/**
 * 监控中心通知车辆具体事件
 */
public class Packet0x40 extends BasePacket {


    public Packet0x40() {
        super("40");
    }

    @Override
    protected void unPack0(ProtocolInputStream is) throws IOException {
        //状态码
        super.put("status_code", is.readByte());
        //扩展设备编号
        super.put("extendDeviceId", is.readByte());

        // 数据包含GPS信息长度GPSLength
        int gpsLength = is.readByte();
        // A length of 8 means only the timestamp follows. Any other value reads satellites,
        // position and the scaled speed, direction and altitude, as in the position report.
        if (gpsLength == (byte) 0x08) {//GPS无效包的处理
            super.put("gpsValid", false);
            // 设备时间，精确到秒
            super.put("gps_datetime", is.readDateTime().getTime());
        } else {//GPS有效包的处理
            super.put("gpsValid", true);
            // 设备时间，精确到秒
            super.put("gps_datetime", is.readDateTime().getTime());
            // 卫星数，定位状态
            super.put("gps_num", is.readByte());
            // 纬度
            super.put("gps_latitude", is.readLatOrLon());
            // 经度
            super.put("gps_longitude", is.readLatOrLon());
            // 速度
            super.put("gps_speed", is.readInt() * 0.001D);
            // 方向
            super.put("gps_direction", is.readShort() * 0.1D);
            // 海拔
            super.put("gps_altitude", is.readInt() * 0.1D);
        }
        //读取剩余的扩展设备数据
        byte[] extendDeviceData = is.readByteArray(is.available());
        // Whatever is left in the stream after the GPS block becomes the payload, with its length
        // taken from is.available(), so an empty tail gives an empty array.
        super.put("extendDeviceData", extendDeviceData);
    }



    @Override
    protected void packet0(ProtocolOutputStream os) throws IOException {
        // status_code and extendDeviceId are parsed from their string form, so numeric Strings and
        // boxed numbers both work.
        int statusCode = Integer.parseInt(super.get("status_code").toString());
        os.writeByte(statusCode);
        os.writeByte(Integer.parseInt(super.get("extendDeviceId").toString()));
        // gps_datetime must be a Long of epoch milliseconds.
        Long time = (Long)super.get("gps_datetime");
        os.writeTime(new Date(time));
        byte[] dataBytes = ByteUtil.EMPTY_BYTE;
        //todo：扩展设备数据怎么来取
        Object data = super.get("extendDeviceData");
        // When extendDeviceData is present, its toString is decoded as Base64; otherwise
        // getDataByExtendDevice supplies an empty array.
        if(data != null){
            dataBytes = Base64.getDecoder().decode(data.toString());
        }else{
           dataBytes = getDataByExtendDevice();
        }
        os.write(dataBytes);
    }

    /**
     * 当没有数据时候，传默认空数据处理，以便写包时候返回正确的包长度
     * @return 空字节数组
     */
    private byte[]  getDataByExtendDevice(){
        //todo:暂没有扩展设备，暂时返回为字节长度0
        return ByteUtil.EMPTY_BYTE;
    }
}
