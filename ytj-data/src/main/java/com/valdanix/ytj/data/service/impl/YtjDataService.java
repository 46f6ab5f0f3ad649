/*
 * Kafka listener for published device messages. handleMessage parses each record's JSON into a
 * CacheMsgWrap. onReceivedPublishedMsg first pushes pending online messages when a device
 * connects, then dispatches by message code: 0x23 replies to Msg23ProcService, 0x72 to the upgrade
 * service, and 0x33 GPS reports to the oil and water query. For a GPS report it looks up the
 * device's related extension devices and checks, through the five-minute cache, whether each
 * interface needs querying. It then picks a command by extension device type and sends it
 * Base64-encoded in a 0x23 message to that serial interface.
 */
package com.valdanix.ytj.data.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.config.api.dto.DeviceDataTypeDto;
import com.valdanix.device.config.api.dto.DeviceInterfaceDto;
import com.valdanix.device.config.api.dto.DeviceOnlineMessageDto;
import com.valdanix.device.config.api.dto.DeviceRelationDto;
import com.valdanix.device.config.api.service.IDeviceDataTypeApiService;
import com.valdanix.device.config.api.service.IDeviceInterfaceApiService;
import com.valdanix.device.config.api.service.IDeviceMessageApiService;
import com.valdanix.device.config.api.service.IDeviceRelationApiService;
import com.valdanix.device.lib.kafka.listener.AbsKafkaMsgListener;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;
import com.valdanix.ytj.data.cache.DeviceInterfaceNeedQueryCache;

import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class YtjDataService extends AbsKafkaMsgListener{
	
	private static final Logger logger = LoggerFactory.getLogger(YtjDataService.class);
	
	@Autowired
	private YtjUpgradeService ytjUpgradeService;
	
	@Autowired
	private IDmsFeignClient dms;
	
	@Autowired
	private Msg23ProcService msg23ProcService;
	
	@Autowired 
	private DeviceInterfaceNeedQueryCache needQueryCache;

	@Autowired
	private IDeviceDataTypeApiService deviceDataTypeApiService;

	@Autowired
	private IDeviceRelationApiService deviceRelationApiService;

	@Autowired
	private IDeviceInterfaceApiService deviceInterfaceApiService;

	@Autowired
	private IDeviceMessageApiService deviceMessageApiService;

	/**
	 * Returns true for records with no wrap or no message, so they count as handled. It returns
	 * false when parsing or handling throws, and otherwise whatever onReceivedPublishedMsg
	 * decides.
	 */
	@Override
	protected boolean handleMessage(ConsumerRecord<String, String> record) {
		logger.info("received published msg.  topic:{}\n{}", record.topic(), record.value());
		try {
			// A null parse result is logged below and treated as handled rather than as a failure.
			CacheMsgWrap wrap = JSON.parseObject(record.value(), CacheMsgWrap.class);

			if (wrap == null) {
				logger.error("received msg is not CacheMsgWrap type");
				return true;
			}

			// 上报事件
			IMsg msg = wrap.getMsg();
			if(msg == null ) {
				logger.error("received DeviceMessage is null");
				return true;
			}
			
			return this.onReceivedPublishedMsg(msg);
			
		} catch (Exception e) {
			logger.error(e.toString(), e);
			return false;
		}
	}
	
	/**
	 * The connection check runs before the code check, so a connection event with no message code
	 * still pushes online messages and then returns true.
	 */
	private boolean onReceivedPublishedMsg(IMsg msg) {
		boolean result = true;
		
		String deviceType = msg.getSourceDeviceType();
		String deviceCode = msg.getSourceDeviceId();
		String msgCode = msg.getMsgCode();
		Map<String, Object> paramMap = msg.getParams();
		
		// 连接通知
		switch (msg.getMsgType()){
			case DeviceConnection:
				DeviceConnectionMsg deviceConnectionMsg = (DeviceConnectionMsg) msg;
				// Only a connect, not a disconnect, pushes unsent online messages.
				if (deviceConnectionMsg.isConnected()) {      //设备上线事件

					//发送在线消息
					sendOnlineMessage(deviceType, deviceCode);
				}
			break;

			default:break;
		} 
		
		// 消息处理
		if(StringUtils.isEmpty(msgCode)) {
			// Messages without a code stop here as handled.
			return true;
		}
			
		// Only codes 23, 33 and 72 are acted on, and 23 is the only branch whose outcome changes
		// the return value.
		switch (msgCode) {
			
			case "23":
				result = msg23ProcService.process(msg);
				break;
			
			case "33":
				processGps(deviceType, deviceCode, paramMap);
				break;
				
			case "72":
				ytjUpgradeService.process0x72(msg);
				break;

			default:break;
		}
		
		return result;
	}

	private void processGps(String deviceType, String deviceCode, Map<String, Object> paramMap) {
		// 通知设备查询油和水
        sendOilWaterQuery(deviceType, deviceCode, paramMap);

	}

    /**
     * 根据是否需要查询油和水并且GPS里面是否存在查询条件来选择
     */
    private void sendOilWaterQuery(String deviceType, String deviceCode, Map<String, Object> paramMap){

        // Type and code are joined with no separator, the same form used for the cache keys and
        // the config lookups below.
        String deviceId = deviceType + deviceCode;

        Result<QueryResult<DeviceRelationDto>> ret = deviceRelationApiService.getByDeviceId(deviceId);

        // A failed relation lookup sends nothing for this report.
        if (ret == null || ret.getRet() == null) {
            return;
        }

        List<DeviceRelationDto> list = ret.getRet().getItems();

        if(CollectionUtils.isEmpty(list)) {
            return;
        }

        String extendDeviceType = null;
        String sendCmd = null;
        DeviceInterfaceDto paramDto = null;

        for (DeviceRelationDto relationDto : list) {

            // null means the data-type lookup failed; only an explicit true leads to a query.
            Boolean isNeedQuery = isNeedQuery(deviceId, relationDto.getInterfaceId());

            // 需要采集数据
            if (isNeedQuery != null && isNeedQuery) {
                extendDeviceType = relationDto.getExtendDeviceType();
                // Reset for each relation so a command chosen for an earlier relation is not
                // reused.
                sendCmd = null;
                // Types other than FCONG and NANCE leave sendCmd null, and the relation is skipped
                // below.
                switch (extendDeviceType) {
                    case "FCONG":
                        sendCmd = "*VT";
                        break;
                    case "NANCE":
                        //acc处于on时候才询问
                        if (isAccOn(paramMap)) {
                            // Sent only when the first GPS entry reports ignition on.
                            sendCmd = "@01E0006#";
                        }
                        break;
                    default:
                }

                if (StringUtils.isBlank(sendCmd)) {
                    continue;
                }

                // 获取解析dto,若没有配置接口，则不处理
                paramDto = getInterfaceParamDto(deviceId, relationDto.getInterfaceId());
                // Without interface settings there is no type, id or baud rate to address, so this
                // relation is skipped.
                if (paramDto == null) {
                    logger.error("no interface config: deviceId[{}] interfaceId[{}]", deviceId, relationDto.getInterfaceId() );
                    continue;
                }

                //发送数据给串口
                send0x23(deviceType, deviceCode, paramDto, sendCmd.getBytes());
            }
        }
    }

    //是否需要采集数据
    private Boolean isNeedQuery(String deviceId, Integer interfaceId) {
		
		// Key example: device id T10007 with interface 2 gives T10007_2.
		String cacheKey = deviceId + "_" + interfaceId;
		
		Boolean val = needQueryCache.get(cacheKey);
		if(val != null) {
			return val;
		}
		
		// On a miss, the whole device's data-type list is fetched and every entry is cached, so
		// later interfaces of the same device hit the cache.
		Result<QueryResult<DeviceDataTypeDto>> result = deviceDataTypeApiService.getByDeviceId(deviceId);
		
		if(result == null || result.getRet() == null) {
			// A failed lookup is not cached, so the next GPS report retries it.
			return null;
		}

		if (result.getRet() == null){
			needQueryCache.put(cacheKey, false);
			return false;
		}
		
		List<DeviceDataTypeDto> dtoList = result.getRet().getItems();
		if(CollectionUtils.isEmpty(dtoList)) {
			// A device with no data types is cached as false for this interface for five minutes.
			needQueryCache.put(cacheKey, false);
			return false;
		}
		
		// 更新缓存
		for(DeviceDataTypeDto dto :dtoList) {
			// Keys are built from each dto's own deviceId and interfaceId, so an entry only serves
			// cacheKey when those match the joined form used here.
			needQueryCache.put(dto.getDeviceId() + "_" + dto.getInterfaceId(), dto.getNeedQueryData());
		}
		
		// If the list has no entry for this interface, this returns null, which the caller treats
		// as no query.
		return needQueryCache.get(cacheKey);
		
	}

    //dataContent": "[{\"latitude\":22692198,\"longitude\":114114582,\"altitude\":-718,\"speed\":24,\"direction\":303,\"gps\":1,\"ignition\":0}]"
    private boolean isAccOn(Map<String, Object> paramMap){
        Map<String, Object> gpsParamMap = getGpsParamMap(paramMap);
        if (gpsParamMap == null) {
            return false;
        }

        // Text equal to "true", ignoring case, or a 1 counts as on.
        return getBooleanVal(gpsParamMap,"ignition");
    }

    private Map<String, Object> getGpsParamMap(Map<String, Object> paramMap){
	    // dataContent is cast to a list of maps, and only its first entry is read.
	    List<Map<String, Object>> gpsParamList = (List)paramMap.get("dataContent");
	    if(CollectionUtils.isEmpty(gpsParamList)){
	        return null;
        }
	    return gpsParamList.get(0);
    }

    private static boolean getBooleanVal(Map<String, Object> map, String paramName) {
        boolean valBool = false;
        Object value = map.get(paramName);
        if (value == null) {
            valBool = false ;
        } else {
            // With the sample GPS entry, ignition 0 gives false, while 1 would give true through
            // the "1" check.
            valBool = Boolean.parseBoolean(value.toString()) || "1".equals(value.toString());
        }
        return valBool;

    }

    /**
     * Builds a cloud-to-device 0x23 message addressed by type and code. It carries the interface's
     * type, id and baud rate, plus the command bytes Base64-encoded in data. For *VT, data is
     * KlZU.
     */
    private void send0x23(String deviceType, String deviceCode, DeviceInterfaceDto paramDto, byte[] data) {

        DeviceMsg newMsg = DeviceMsg.newMsgFromCloud();
        //0x23
        newMsg.setMsgCode("23");

        // 目标设备类型和设备Code
        newMsg.setTargetDeviceType(deviceType);
        newMsg.setTargetDeviceId(deviceCode);

        Map<String, Object> paramMap = Maps.newHashMap();
        // status code
        paramMap.put("status_code", 0);
        // Epoch milliseconds here, whereas YtjCsWeDataServiceImpl puts a Date object.
        paramMap.put("date_time", System.currentTimeMillis());
        paramMap.put("inter_type", paramDto.getType());
        // 地址
        paramMap.put("interfaceId", paramDto.getInterfaceId());
        // 波特率
        paramMap.put("baud_rate", paramDto.getBaudRate());

        paramMap.put("data", Base64.getEncoder().encodeToString(data));

        newMsg.setParams(paramMap);

        dms.sendMsg(newMsg);
    }

	private DeviceInterfaceDto getInterfaceParamDto(String deviceId, Integer interfaceId){
		// The caller treats a null ret as no interface configured.
		return deviceInterfaceApiService.getByInterfaceId(deviceId, interfaceId).getRet();
	}

	/**
	 * Fetches the device's online messages and sends each as a 0x54 message. Each is marked by id
	 * right after its own send, so a failure midway leaves the remaining ones for a later connect.
	 */
	private void sendOnlineMessage(String deviceType,String deviceCode){
		//需要下发的在线消息的信息
		List<DeviceOnlineMessageDto> onlineMessageDtos = getOnlineMessageDto(deviceType+deviceCode);
		if(CollectionUtils.isEmpty(onlineMessageDtos)) {
			return;
		}
		for(DeviceOnlineMessageDto deviceOnlineMessageDto : onlineMessageDtos){
			//下发
			DeviceMsg newMsg = DeviceMsg.newMsgFromCloud();
			//0x54
			newMsg.setMsgCode("54");

			// 目标设备类型和设备Code
			newMsg.setTargetDeviceType(deviceType);
			newMsg.setTargetDeviceId(deviceCode);

			Map<String, Object> paramMap = Maps.newHashMap();
			// status code
			paramMap.put("status_code", 0x00);
			// message_id is the device code, not the message's own id.
			paramMap.put("message_id", deviceCode);
			paramMap.put("message", deviceOnlineMessageDto.getOnlineMessage());

			newMsg.setParams(paramMap);

			dms.sendMsg(newMsg);

			//下发完后就更新
			Long id = deviceOnlineMessageDto.getId();
			deviceMessageApiService.updateOnlineMessageById(id);
		}
	}

	private List<DeviceOnlineMessageDto> getOnlineMessageDto(String deviceId){
		Result<QueryResult<DeviceOnlineMessageDto>> result = deviceMessageApiService.getOnlineMessageBySend(deviceId,false);

		// A failed lookup returns null, which the caller treats like an empty list.
		if (result == null || result.getRet() == null) {
			return null;
		}
		return result.getRet().getItems();

	}

}
