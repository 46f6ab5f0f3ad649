/*
 * Checks the VEHICLE_RFID path for one fixed device at fixed intervals and records the result in
 * the central cache under its own key. It sends a login first; on failure it stores status 1 and
 * returns. Otherwise it sends an RFID packet with the current time and stores status 0 for success
 * or 1 for failure.
 */
package com.valdanix.ytj.client.check.job;

import com.valdanix.check.services.common.dto.ProcessDto;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.ytj.client.check.service.PacketSendService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class RfidCheckJob {

  private static final Logger LOGGER = LoggerFactory.getLogger(RfidCheckJob.class);
  @Autowired
  private PacketSendService packetSendService;
  @Autowired
  private ICentralCacheService ccs;

  /**
   * 360000 ms is six minutes between runs. The 100 ms start delay makes the first check run almost
   * at startup.
   */
  @Scheduled(fixedRate = 360000, initialDelay = 100)
  public void run() {
    LOGGER.info("rfid check job run");
    try {
      ProcessDto dto = new ProcessDto();
      dto.setDeviceType("vehic");
      dto.setDeviceId("11223344556677888877665544332211");
      dto.setMsgType(BusinessDataEnum.VEHICLE_RFID.name());
      dto.setCheckTime(new Date().getTime());
      boolean result = packetSendService.sendLogin(dto.getDeviceId());
      if (!result) {
        dto.setProcessStatus(getStatus(result));
        String key = "client_status_rfid_11223344556677888877665544332211";
        ccs.putObject(key, dto);
        return;
      }
      // Unlike the other check jobs, milliseconds are kept. One Date serves both the check time
      // and the RFID packet, so the two still agree.
      Date time = new Date();
      dto.setCheckTime(time.getTime());
      result = packetSendService.sendRfid(dto.getDeviceId(), time);
      dto.setProcessStatus(getStatus(result));
      String key = "client_status_rfid_11223344556677888877665544332211";
      ccs.putObject(key, dto);
    } catch (Exception e) {
      // If an exception is thrown, no status is written for this run.
      LOGGER.error(e.toString(), e);
    }
  }

  private String getStatus(boolean b) {
    return b ? "0" : "1";
  }
}
