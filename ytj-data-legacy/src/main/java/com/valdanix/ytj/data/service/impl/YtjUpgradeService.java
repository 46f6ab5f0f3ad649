/*
 * Pushes firmware to vehicle terminals and relays their upgrade results. gotoUpgrade checks the
 * device type and firmware, stores one upgrade record per device and downloads the firmware once.
 * It then queues one task per device on a single shared thread, so devices are upgraded one after
 * another and the call returns before sending finishes. Each task streams the image as 0x72
 * messages in 1024-byte chunks and then sends the restart status. When a terminal answers with
 * 0x72, process0x72 updates its record and publishes the result to the MPS queue tagged
 * DEVICE_UPGRADE.
 */
package com.valdanix.ytj.data.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.common.ByteUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.device.data.util.Utils;
import com.valdanix.device.upgrade.data.dto.DeviceFirmwareDto;
import com.valdanix.device.upgrade.data.dto.DeviceUpgradeDto;
import com.valdanix.device.upgrade.data.dto.MultiDeviceUpgradeDto;
import com.valdanix.mps.MyMsg;
import com.valdanix.ytj.data.config.YtjConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class YtjUpgradeService {

    private static final Logger LOGGER = LoggerFactory.getLogger(YtjUpgradeService.class);

    @Autowired
    private YtjConfig ytjConfig;

    /**
     * Chunk size in bytes for each 0x72 message; it also sets the step of the ru_ofs offset.
     */
    private Integer GROUP_LENGTH = 1024;

    /**
     * Static and single-threaded, so upgrade tasks from every call run in submission order, one
     * device at a time.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();


    public void gotoUpgrade(MultiDeviceUpgradeDto multiDto) throws Exception {
        String deviceType = multiDto.getDeviceType();
        // Only the "vehic" type is accepted. A null type throws NullPointerException here.
        if(!deviceType.equals("vehic")) {
            throw new IllegalStateException("deviceType wrong");
        }

        String fwVersion = multiDto.getFwVersion();
        DeviceFirmwareDto fw = ytjConfig.getFirmwareService().getByDeviceTypeAndFwVersion(deviceType, fwVersion);
        if(fw == null) {
            String msg = "no firmware for deviceType[%s], version[%s]";
            msg = String.format(msg, deviceType, fwVersion);
            LOGGER.error(msg);
            throw new IllegalStateException(msg);
        }

        // 根据升级信息生成升级列表
        List<DeviceUpgradeDto> upgradeList = getUpgradeList(multiDto);

        // 保存升级列表
        ytjConfig.getUpgradeService().add(upgradeList);

        //先下载升级文件
        byte[] buff = ytjConfig.getUpgradeService().getAllBytes(fw.getFileId(), fw.getSize().intValue());
        // The upgrade records are already stored when a null download throws, so they remain
        // without any data being sent.
        if(buff == null) {
            throw new Exception("download file time out");
        }

        // execute only queues the work. Errors during sending are logged inside the task and never
        // reach the caller.
        for (final DeviceUpgradeDto upgradeDto : upgradeList) {
            try {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        LOGGER.info("sendDeviceUpgradeMsg, thread start, deviceId = {}", upgradeDto.getDeviceCode());
                        sendUpgradeMsg(upgradeDto, buff);
                    }
                };
                executor.execute(runnable);
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }

    private void sendUpgradeMsg(DeviceUpgradeDto upgradeDto, byte[] buff) {
        //一次最多1024字节，循环发
        int offset = 0;
        DeviceMsg sendMsg;
        Map<String,Object> paramMap;
        byte[] groupBytes = null;
        try {
            // Example: a 2500-byte image gives chunks at offsets 0, 1024 and 2048, of 1024, 1024
            // and 452 bytes, the last clipped to what remains.
            while(offset < buff.length) {
                int byteSize = GROUP_LENGTH;
                if((buff.length-offset) < GROUP_LENGTH) {
                    byteSize = buff.length-offset ;
                }
                groupBytes = new byte[byteSize];
                System.arraycopy(buff, offset, groupBytes, 0, byteSize);
                sendMsg = DeviceMsg.newMsgFromCloud();
                sendMsg.setTargetDeviceType(upgradeDto.getDeviceType());
                sendMsg.setTargetDeviceId(upgradeDto.getDeviceCode());
                sendMsg.setMsgCode("72");
                paramMap = Maps.newHashMap();
                paramMap.put("status_code", 0);
                paramMap.put("ru_ofs", offset);
                paramMap.put("rmt_upg", ByteUtil.bytesToHexString(groupBytes));
                sendMsg.setParams(paramMap);
                ytjConfig.getDms().sendMsg(sendMsg);
                // Advancing by the full chunk size holds because only the final chunk is short,
                // and that chunk ends the loop.
                offset += GROUP_LENGTH;
                // Three seconds between chunks paces the transfer. The 2500-byte example takes
                // about 9 seconds plus the 4-second wait before restart, and any queued devices
                // wait behind it.
                Thread.sleep(3000l);
            }
            //发送完毕，通知设备重启
            Thread.sleep(4000l);
            sendMsg = DeviceMsg.newMsgFromCloud();
            sendMsg.setTargetDeviceType(upgradeDto.getDeviceType());
            sendMsg.setTargetDeviceId(upgradeDto.getDeviceCode());
            sendMsg.setMsgCode("72");
            paramMap = Maps.newHashMap();
            // Status 16 follows the last chunk as the restart request. process0x72 expects the
            // same status in the acknowledgement.
            paramMap.put("status_code", (byte) 16);
            sendMsg.setParams(paramMap);
            ytjConfig.getDms().sendMsg(sendMsg);
            LOGGER.info("send upgrade file done. restarting device["+upgradeDto.getDeviceCode()+"]...");
        }catch(Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }

    private List<DeviceUpgradeDto> getUpgradeList(MultiDeviceUpgradeDto multiDto) {
        List<DeviceUpgradeDto> upgradeDtoList = Lists.newArrayList();

        List<String> deviceCodeList = multiDto.getDeviceCodeList();
        DeviceUpgradeDto upgradeDto = null;
        for(String deviceCode : deviceCodeList) {
            upgradeDto = new DeviceUpgradeDto();
            upgradeDto.setDeviceType(multiDto.getDeviceType());
            // Codes arrive with a five-character type prefix, which is stripped: "vehic00123" is
            // stored as "00123".
            upgradeDto.setDeviceCode(deviceCode.substring(5));
            upgradeDto.setFwVersion(multiDto.getFwVersion());
            upgradeDtoList.add(upgradeDto);
        }

        return upgradeDtoList;
    }

    public void process0x72(IMsg iMsg){
        // Both fields must be present and numeric. A missing one throws NullPointerException, and
        // a non-number throws NumberFormatException.
        Integer statusCode = Integer.parseInt(iMsg.get("status_code").toString());
        Integer result = Integer.parseInt(iMsg.get("ru_result").toString());
        // A status other than 16 is only logged; the result is still recorded and published.
        if(statusCode != 16) {
            LOGGER.info("{}:0x72 Ack Msg statusCode wrong", iMsg.getSourceDeviceId());
        }
        // The stored record is updated with the device's result, and the returned record becomes
        // the published payload.
        DeviceUpgradeDto dto = ytjConfig.getUpgradeService().update(iMsg.getSourceDeviceType(), iMsg.getSourceDeviceId(), result);
        this.publish(iMsg, dto);
    }


    private void publish(IMsg iMsg, Object data){
        try {
            // Publishing failures are logged and swallowed, so the record update above stands even
            // if no notification goes out.
            ytjConfig.getMps().putToQueue(data2PublishedMsg(iMsg, BusinessDataEnum.DEVICE_UPGRADE.name(), data));
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
    }

    /**
     * Copies the routing fields and message code from the acknowledgement, sets the tag, and turns
     * the data bean into the params map.
     */
    private IMsg data2PublishedMsg(IMsg iMsg,  Object tag, Object data){
        MyMsg myMsg = new MyMsg();
        myMsg.setSourceDeviceType(iMsg.getSourceDeviceType());
        myMsg.setSourceDeviceId(iMsg.getSourceDeviceId());
        myMsg.setTargetDeviceType(iMsg.getTargetDeviceType());
        myMsg.setTargetDeviceId(iMsg.getTargetDeviceId());
        myMsg.setMsgCode(iMsg.getMsgCode());
        myMsg.setTag(tag);
        myMsg.setParams(Utils.transBean2Map(data));
        return myMsg;
    }
}
