/*
 * Pushes a firmware image to a batch of vehicle devices and records the results they report back.
 * gotoUpgrade checks the device type, looks up the firmware and stores one upgrade record per
 * device. It then downloads the image as Base64 and queues one sending task per device on a shared
 * single-thread executor. Each task sends the image in 1024-byte hex chunks as message "72" with
 * their offsets, then a final "72" with status code 16. process0x72 handles replies by updating
 * the stored record with the reported result and publishing the updated record to the message
 * queue.
 */
package com.valdanix.ytj.data.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.device.upgrade.data.dto.DeviceFirmwareDto;
import com.valdanix.device.upgrade.data.dto.DeviceUpgradeDto;
import com.valdanix.device.upgrade.data.dto.MultiDeviceUpgradeDto;
import com.valdanix.device.upgrade.data.service.IDeviceUpgradeService;
import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.dms.dto.DeviceStatus;
import com.valdanix.dms.ui.IDmsFeignClient;
import com.valdanix.mps.api.dto.MyMsg;
import com.valdanix.mps.api.service.IMpsApiService;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 车机终端 流程
 * 
 */
@Service
public class YtjUpgradeService {
	private static final Logger LOGGER = LoggerFactory.getLogger(YtjUpgradeService.class);

	@Autowired
	private IDmsFeignClient dmsFeignClient;
	@Autowired
	private IMpsApiService mpsApiService;

	@Autowired
	private IDeviceUpgradeService deviceUpgradeService;

	/**
	 * 数据包分割长度，每包大小，单位字节
	 */
	private static final Integer GROUP_LENGTH = 1024;

	/**
	 * All calls share this one static thread, so devices are served strictly one after another
	 * across batches.
	 */
	private static Executor executor = Executors.newSingleThreadExecutor();

	/**
	 * Returns once the tasks are queued, so send failures show only in the log. Throws if the type
	 * is not "vehic", no firmware matches, or the download yields null.
	 */
	public void gotoUpgrade(MultiDeviceUpgradeDto multiDto) throws Exception {
		String deviceType = multiDto.getDeviceType();
		if (!deviceType.equals("vehic")) {
			throw new IllegalStateException("deviceType wrong");
		}

		String fwVersion = multiDto.getFwVersion();
		DeviceFirmwareDto fw = deviceUpgradeService.getByDeviceTypeAndFwVersion(deviceType, fwVersion).getRet();
		if (fw == null) {
			String msg = "no firmware for deviceType[%s], version[%s]";
			msg = String.format(msg, deviceType, fwVersion);
			LOGGER.error(msg);
			throw new IllegalStateException(msg);
		}

		List<DeviceUpgradeDto> upgradeList = getUpgradeList(multiDto);

		// The records are stored before the download, so they stay stored even when the download
		// then fails.
		deviceUpgradeService.add(upgradeList);

		String base64Str = deviceUpgradeService.getAllBytes(fw.getFileId(), fw.getSize().intValue()).getRet();
		// A null Base64 string is mapped to a null array, so that the one check below covers an
		// empty download response.
		byte[] buff = base64Str == null ? null : Base64.getDecoder().decode(base64Str);
		if (buff == null) {
			throw new Exception("download file time out");
		}
		for (DeviceUpgradeDto upgradeDto : upgradeList) {
			try {

				// Every task reads the same decoded array and does not change it.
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

		// The status key joins the type with the shortened code, e.g. "vehic" + "0001". A device
		// that is not connected gets no messages at all.
		DeviceStatus deviceStatus = dmsFeignClient.getDeviceStatus(upgradeDto.getDeviceType() + upgradeDto.getDeviceCode()).getRet();
		if (!deviceStatus.isConnected()) {
			LOGGER.info("device [{}] is offline", upgradeDto.getDeviceType() + upgradeDto.getDeviceCode());
			return;
		}
		int offset = 0;

		try {
			while (offset < buff.length) {
				// For a 2500-byte image the chunks are 1024 bytes at offset 0, 1024 at 1024 and
				// 452 at 2048, sent about 3 seconds apart, then the final message after 4 more
				// seconds.
				int byteSize = GROUP_LENGTH;
				if ((buff.length - offset) < GROUP_LENGTH) {
					byteSize = (buff.length - offset);
				}
				byte[] groupBytes = new byte[byteSize];
				System.arraycopy(buff, offset, groupBytes, 0, byteSize);

				// 发送命令
				DeviceMsg sendMsg = DeviceMsg.newMsgFromCloud();
				sendMsg.setTargetDeviceType(upgradeDto.getDeviceType());
				sendMsg.setTargetDeviceId(upgradeDto.getDeviceCode());
				sendMsg.setMsgCode("72");

				Map<String, Object> paramMap = Maps.newHashMap();
				paramMap.put("status_code", 0);
				paramMap.put("ru_ofs", offset);
				paramMap.put("rmt_upg", ByteUtil.bytesToHexString(groupBytes));
				sendMsg.setParams(paramMap);

				dmsFeignClient.sendMsg(sendMsg);

				// Moving on by the full group length is enough: only the last chunk is shorter,
				// and after it the offset passes the end of the array.
				offset += GROUP_LENGTH;

				Thread.sleep(3000L);

			}
			// 升级指令
			Thread.sleep(4000L);
			DeviceMsg sendMsg = DeviceMsg.newMsgFromCloud();
			sendMsg.setTargetDeviceType(upgradeDto.getDeviceType());
			sendMsg.setTargetDeviceId(upgradeDto.getDeviceCode());
			sendMsg.setMsgCode("72");

			Map<String, Object> paramMap = Maps.newHashMap();
			// This value goes out as a byte, while the chunk messages carry the integer 0.
			paramMap.put("status_code", (byte) 16);
			sendMsg.setParams(paramMap);

			dmsFeignClient.sendMsg(sendMsg);

			LOGGER.info("send upgrade file done. restarting device[" + upgradeDto.getDeviceCode() + "]...");

		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	private List<DeviceUpgradeDto> getUpgradeList(MultiDeviceUpgradeDto multiDto) {
		List<DeviceUpgradeDto> upgradeDtoList = Lists.newArrayList();
		List<String> deviceCodeList = multiDto.getDeviceCodeList();
		DeviceUpgradeDto upgradeDto = null;
		for (String deviceCode : deviceCodeList) {
			upgradeDto = new DeviceUpgradeDto();
			upgradeDto.setDeviceType(multiDto.getDeviceType());
			// Drops the first five characters, the length of "vehic", so "vehic0001" becomes
			// "0001". sendUpgradeMsg adds the type back on for the status lookup. Codes shorter than
			// five characters throw here.
			upgradeDto.setDeviceCode(deviceCode.substring(5));
			upgradeDto.setFwVersion(multiDto.getFwVersion());
			upgradeDtoList.add(upgradeDto);
		}
		return upgradeDtoList;
	}

	public void process0x72(IMsg iMsg) {
		// Both fields must be present and parse as integers, or the call throws before any record
		// is updated.
		Integer statusCode = Integer.parseInt(iMsg.get("status_code").toString());
		Integer result = Integer.parseInt(iMsg.get("ru_result").toString());
		// A status other than 16 is only logged, and the record is still updated.
		if (statusCode != 16) {
			LOGGER.info("{}:0x72 Ack Msg statusCode wrong", iMsg.getSourceDeviceId());
		}
		DeviceUpgradeDto dto = deviceUpgradeService.update(iMsg.getSourceDeviceType(), iMsg.getSourceDeviceId(), result).getRet();
		publish(iMsg, dto);
	}

	private void publish(IMsg iMsg, Object data) {
		try {
			// A publishing error is logged and swallowed, so it does not undo or fail the update
			// above.
			mpsApiService.putToQueue(data2PublishedMsg(iMsg, BusinessDataEnum.DEVICE_UPGRADE.name(), data));
		} catch (Exception e) {
			LOGGER.error(e.toString(), e);
		}
	}

	/**
	 * Copies the routing fields and message code from the incoming message and sets the record's
	 * bean properties, as a map, as params.
	 */
	private MyMsg data2PublishedMsg(IMsg iMsg, Object tag, Object data) {
		MyMsg myMsg = new MyMsg();
		myMsg.setSourceDeviceType(iMsg.getSourceDeviceType());
		myMsg.setSourceDeviceId(iMsg.getSourceDeviceId());
		myMsg.setTargetDeviceType(iMsg.getTargetDeviceType());
		myMsg.setTargetDeviceId(iMsg.getTargetDeviceId());
		myMsg.setMsgCode(iMsg.getMsgCode());
		myMsg.setTag(tag);
		myMsg.setParams(BeanUtil.transBean2Map(data));

		return myMsg;
	}

}
