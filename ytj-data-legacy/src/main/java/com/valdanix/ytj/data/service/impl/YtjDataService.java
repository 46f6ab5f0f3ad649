/*
 * Relays vehicle-terminal traffic between the message bus and sub-protocol servers. handleMessage
 * unwraps each published message and routes it by message code. A GPS report (33) triggers oil and
 * water level queries, sent back to the terminal as 0x23 serial commands. A 0x23 upload tagged
 * with a sub-protocol is forwarded over TCP through ClientService to the address bound in
 * DispatchDasConfig. A 0x72 upgrade acknowledgement goes to YtjUpgradeService. Replies from the
 * forwarding target arrive in msgReceived, which rebuilds the device and interface from the client
 * id and wraps the bytes in a new 0x23 message for the terminal.
 */
package com.valdanix.ytj.data.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.common.service.AbstractMessageListener;
import com.valdanix.das.common.BusinessDataEnum;
import com.valdanix.das.common.ByteUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.config.data.dto.DeviceDataTypeDto;
import com.valdanix.device.config.data.dto.DeviceInterfaceDto;
import com.valdanix.device.config.data.dto.DeviceRelationDto;
import com.valdanix.dms.DmsTopics;
import com.valdanix.netty.client.ClientService;
import com.valdanix.netty.client.MsgReceivedService;
import com.valdanix.ytj.data.config.Address;
import com.valdanix.ytj.data.config.DispatchDasConfig;
import com.valdanix.ytj.data.config.YtjConfig;

import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class YtjDataService extends AbstractMessageListener implements MsgReceivedService {
    private static final Logger logger = LoggerFactory.getLogger(YtjDataService.class);

    private final static List<String> TOPICS = Collections.singletonList(DmsTopics.getTopicByDeviceType("vehic"));

    @Autowired
    private YtjConfig ytjConfig;
    @Autowired
    private ClientService clientService;
    @Autowired
    private YtjUpgradeService ytjUpgradeService;

    /**
     * Joins the device id and the interface id into the TCP client id. msgReceived splits on the
     * same string, so it must not occur inside the device id.
     */
    private static final String SUBPROTOCOL_CLIENT_ID_JOINER = "_";
    @Autowired
    private DispatchDasConfig dispatchDasConfig;


    @Override
    protected void handleMessage(String topic, String jsonMsg) {
        logger.info("received published msg. topic:{}\n{}", topic, jsonMsg);

        // Empty input parses to null, which is logged and dropped here.
        CacheMsgWrap wrap = JSON.parseObject(jsonMsg, CacheMsgWrap.class);
        if(wrap == null) {
            logger.error("received msg is not CacheMsgWrap type");
            return;
        }

        IMsg msg = wrap.getMsg();
        if(msg == null) {
            logger.error("received DeviceMessage is null");
            return;
        }

        this.onReceivedPublishedMsg(msg);
    }

    private void onReceivedPublishedMsg(IMsg msg) {
        String deviceType = msg.getSourceDeviceType();
        String deviceCode = msg.getSourceDeviceId();
        String msgCode = msg.getMsgCode();
        Map<String, Object> paramMap = msg.getParams();

        // Codes other than 33, 23 and 72 are ignored. A null code would make the string switch
        // throw NullPointerException.
        switch (msgCode) {
            case "33":
                processGps(deviceType, deviceCode, paramMap);
                break;
            case "23":
                process0x23(deviceType, deviceCode, paramMap);
                break;
            case "72":
               process0x72(msg);
                break;
            default:
                return;
        }
    }

    private void process0x72(IMsg msg) {
        ytjUpgradeService.process0x72(msg);
    }

    private void processGps(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        //发送油量、水量查询命令
        this.sendOilWaterQuery(deviceType, deviceCode, paramMap);
    }

    private void sendOilWaterQuery(String deviceType, String deviceCode, Map<String, Object> paramMap) {
        // Business data types are keyed by the full device id, the type followed by the code, e.g.
        // "vehic" + "00123" gives "vehic00123".
        List<DeviceDataTypeDto> list = ytjConfig.getBusinessTypeService().getByDeviceId(deviceType + deviceCode);
        if(CollectionUtils.isEmpty(list)) {
            return;
        }

        BusinessDataEnum dataEnum = null;

        String extendDeviceType = null;
        String sendCmd = null;
        DeviceRelationDto relationDto = null;
        for(DeviceDataTypeDto dto : list) {
            // Both null and false skip the entry, so only types flagged for querying are polled.
            if(dto.getNeedQueryData() == null || ! dto.getNeedQueryData()) {
                continue;
            }

            // valueOf throws IllegalArgumentException for a stored name with no matching constant,
            // which ends the loop for this whole report.
            dataEnum = BusinessDataEnum.valueOf(dto.getBusinessDataType());
            if(!dataEnum.equals(BusinessDataEnum.VEHICLE_OIL)
                    && !dataEnum.equals(BusinessDataEnum.VEHICLE_WATER)) {
                continue;
            }
            // The relation record gives the sensor model attached to this interface, and that
            // model selects the query command.
            relationDto = ytjConfig.getRelationService().getByDeviceInterface(deviceType + deviceCode, dto.getInterfaceId());
            extendDeviceType = relationDto.getExtendDeviceType();
            // Reset on each pass so that a command chosen for an earlier entry is not resent for
            // this one.
            sendCmd = null;

            // FCONG is queried on every GPS report and NANCE only while the ignition reads on. Any
            // other model gets no command and is skipped below.
            switch (extendDeviceType) {
                case "FCONG" :
                    sendCmd = "*VT";
                    break;
                case "NANCE" :
                    if(this.isAccOn(paramMap)) {
                        sendCmd = "@01E0006#";
                    }
                    break;
            }
            if(StringUtils.isBlank(sendCmd)) {
                continue;
            }
            // The interface type, id and baud rate come from the interface parameter record, so
            // the 0x23 message addresses the same interface the relation belongs to.
            DeviceInterfaceDto paramDto = getInterfaceParamDto(deviceType + deviceCode , dto.getInterfaceId());
            send0x23(deviceType, deviceCode, paramDto, sendCmd.getBytes());
        }
    }

    /**
     * 是否点火
     * @param paramMap
     * @return
     */
    private boolean isAccOn(Map<String, Object> paramMap) {
        // Ignition is read from the first entry of the report's dataContent list. An empty or
        // absent list gives null, which getBooleanVal treats as off.
        Map<String, Object> gpsParamMap = getGpsParamMap(paramMap);
        return getBooleanVal(gpsParamMap, "ignition");
    }

    private Map<String, Object> getGpsParamMap(Map<String, Object> paramMap) {
        // Unchecked cast: a dataContent value of another type throws ClassCastException.
        List<Map<String, Object>> gpsParamList = (List<Map<String, Object>>) paramMap.get("dataContent");
        if(CollectionUtils.isEmpty(gpsParamList)) {
            return null;
        }
        return gpsParamList.get(0);
    }

    private static boolean getBooleanVal(Map<String, Object> map, String paramName) {
        boolean valBool = false;
        Object value = map == null ? null : map.get(paramName);
        if(value == null) {
            valBool = false;
        }else {
            // Any value whose text is not "true" (case ignored) or 1 gives false.
            valBool = Boolean.parseBoolean(value.toString()) || "1".equals(value.toString());
        }
        return valBool;
    }

    /**
     * Builds a cloud-to-device 0x23 message with status 0, the current time in epoch milliseconds,
     * the interface fields from paramDto, and the payload Base64-encoded, e.g. "*VT" becomes
     * "KlZU".
     */
    private void send0x23(String deviceType, String deviceCode, DeviceInterfaceDto paramDto, byte[] data) {
        DeviceMsg newMsg = DeviceMsg.newMsgFromCloud();
        newMsg.setMsgCode("23");
        newMsg.setTargetDeviceType(deviceType);
        newMsg.setTargetDeviceId(deviceCode);
        Map<String, Object> paramMap = Maps.newHashMap();
        paramMap.put("status_code", 0);
        paramMap.put("date_time", new Date().getTime());
        paramMap.put("inter_type", paramDto.getType());
        paramMap.put("interfaceId", paramDto.getInterfaceId());
        paramMap.put("baud_rate", paramDto.getBaudRate());
        paramMap.put("data", Base64.getEncoder().encodeToString(data));
        newMsg.setParams(paramMap);

        ytjConfig.getDms().sendMsg(newMsg);
    }

    private DeviceInterfaceDto getInterfaceParamDto(String deviceId, Integer interfaceId) {
        return ytjConfig.getInterfaceParamService().getByDeviceInterface(deviceId, interfaceId);
    }

    private void process0x23(String sourceDeviceType, String sourceDeviceCode, Map<String, Object> paramMap) {
        // Only uploads tagged with a sub-protocol are forwarded; untagged 0x23 data stops here.
        Object param = paramMap.get("subProtocolCode");
        if(param == null) {
            return;
        }

        // interfaceId and data are assumed present once subProtocolCode is. A missing one throws
        // NullPointerException.
        String interfaceId = paramMap.get("interfaceId").toString();
        Object data = paramMap.get("data");
        byte[] bytes = Base64.getDecoder().decode(data.toString());

        Address addr = null;
        // Only KeLong and WeightBoard are routed. Other codes, or a route left unset in
        // configuration, leave addr null, and the data is dropped.
        switch (param.toString()) {
            case "KeLong" :
                addr = dispatchDasConfig.getKeLong();
                break;
            case "WeightBoard" :
                addr = dispatchDasConfig.getWeightBoard();
                break;
        }
        if(addr == null) {
            return;
        }

        this.dispatchToNextDas(sourceDeviceType, sourceDeviceCode, interfaceId, bytes, addr);
    }

    private void dispatchToNextDas(String sourceDeviceType, String sourceDeviceCode, String interfaceId, byte[] bytes, Address addr) {
        String deviceId = sourceDeviceType + sourceDeviceCode;
        // Gives a client id such as "vehic00123_2". ClientService hands it back as targetId when
        // the target replies, which lets msgReceived find the device and interface again.
        String sourceId = deviceId + SUBPROTOCOL_CLIENT_ID_JOINER + interfaceId;

        Long beginTime = System.currentTimeMillis();
        String hexStr = ByteUtil.bytesToHexString(bytes);

        logger.info("dispatchToNextDas start: sourceId[{}] hexStr[{}]", sourceId, hexStr);

        // Send failures are only logged, so the upload is lost without a retry and the caller sees
        // no error.
        try {
            clientService.send(sourceId, addr.getHost(), addr.getPort(), bytes, this);
        } catch (Exception e) {
            logger.error(e.toString(), e);
        }

        logger.info("dispatchToNextDas end: sourceId[{}] hexStr[{}] cost[{}]", sourceId, hexStr, System.currentTimeMillis() - beginTime);
    }

    @Override
    public void msgReceived(String targetId, byte[] bytes) {
        logger.info("msgReceived targetId[{}] hexStr[{}]", targetId, ByteUtil.bytesToHexString(bytes));

        // Reverses the id built in dispatchToNextDas: "vehic00123_2" yields device id "vehic00123"
        // and interface 2.
        String[] strArr = targetId.split(SUBPROTOCOL_CLIENT_ID_JOINER);
        String deviceId = strArr[0];
        String interfaceId = strArr[1];

        // The interface record is built from the id alone rather than looked up, with type 0 and
        // baud rate 2 fixed.
        DeviceInterfaceDto dto = new DeviceInterfaceDto();
        dto.setType(0);
        dto.setInterfaceId(Integer.valueOf(interfaceId));
        dto.setBaudRate(2);

        // The first five characters are taken as the device type, matching type ids such as
        // "vehic". A shorter device id throws StringIndexOutOfBoundsException.
        String deviceType = deviceId.substring(0, 5);
        String deviceCode = deviceId.substring(5);
        send0x23(deviceType, deviceCode, dto, bytes);
    }
}
