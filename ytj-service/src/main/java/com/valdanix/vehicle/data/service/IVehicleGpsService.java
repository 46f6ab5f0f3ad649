package com.valdanix.vehicle.data.service;

import com.valdanix.das.msg.IMsg;

import java.util.List;

/**
 * 车辆GPS数据处理服务接口
 */
public interface IVehicleGpsService {
    
    /**
     * 处理单条GPS数据
     * @param vid 车辆vid
     * @param msg GPS消息数据
     */
    void processGpsData(String vid, IMsg msg);
    
    /**
     * 批量处理GPS数据
     * @param messages GPS消息列表
     */
    void processGpsDataBatch(List<IMsg> messages);
}
