/*
 * Checks the VEHICLE_WATER business data path for one fixed device at fixed intervals and records
 * the result in the central cache. Every 30 seconds, starting after a 10-second delay, it sends a
 * login. If login fails, it stores status 1 and returns. Otherwise it calls sendLiquidNanCe with
 * the current time cut to whole seconds and stores status 0 for success or 1 for failure. Both
 * outcomes go under the same key.
 */
package com.valdanix.ytj.client.check.job;

import com.valdanix.check.services.common.dto.ProcessDto;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.util.redis.ICentralCacheService;
import com.valdanix.ytj.client.check.service.PacketSendService;

import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class LiquidNanCeCheckJob {

  private static final Logger LOGGER = LoggerFactory.getLogger(LiquidNanCeCheckJob.class);
  
  @Autowired
  private PacketSendService packetSendService;
  
  @Autowired
  private ICentralCacheService ccs;
  
  @Scheduled(fixedRate = 30000, initialDelay = 10000)
  public void run() {
    LOGGER.info("NanCe check job run");
    try {
      ProcessDto dto = new ProcessDto();
      dto.setDeviceType("vehic");
      dto.setDeviceId("11223344556677888877665544332211");
      dto.setMsgType(BusinessDataEnum.VEHICLE_WATER.name());
      dto.setCheckTime(new Date().getTime());
      boolean result = packetSendService.sendLogin(dto.getDeviceId());
      // On login failure the DTO keeps the time taken before login, and the data send is skipped.
      if (!result) {
        dto.setProcessStatus(getStatus(result));
        String key = "client_status_liquid_nance_11223344556677888877665544332211";
        ccs.putObject(key, dto);
        return ;
      }
      
      Calendar cl = Calendar.getInstance();
      cl.setTime(new Date());
      // Zeroing milliseconds keeps the stored check time equal to the time sent in the packet;
      // 08:30:10.450 becomes 08:30:10.000.
      cl.set(Calendar.MILLISECOND, 0);
      dto.setCheckTime(cl.getTime().getTime());
      
      result = packetSendService.sendLiquidNanCe(dto.getDeviceId(), cl.getTime());
      dto.setProcessStatus(getStatus(result));
      String key = "client_status_liquid_nance_11223344556677888877665544332211";
      ccs.putObject(key, dto);
    } catch (Exception e) {
      // If an exception is thrown, the cache is not written, so readers still see the previous
      // run's status.
      LOGGER.error(e.toString(), e);
    }
  }
  
  private String getStatus(boolean b) {
    return b ? "0" : "1";
  }
  
}
