/*
 * Checks the GPS path for one fixed device at fixed intervals and records the result in the
 * central cache. Every 30 seconds, starting after a 10-second delay, it sends a login. If login
 * fails, it stores the DTO with status 1 and stops. Otherwise it sends a GPS packet stamped with
 * the current time cut to whole seconds, then stores status 0 or 1 under the same key.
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
public class GpsCheckJob {

  private static final Logger LOGGER = LoggerFactory.getLogger(GpsCheckJob.class);
  
  @Autowired
  private PacketSendService packetSendService;
  
  @Autowired
  private ICentralCacheService ccs;
  
  @Scheduled(fixedRate = 30000, initialDelay = 10000)
  public void run() {
    LOGGER.info("gps check job run");
    try {
      ProcessDto dto = new ProcessDto();
      dto.setDeviceType("vehic");
      dto.setDeviceId("11223344556677888877665544332211");
      dto.setMsgType(BusinessDataEnum.VEHICLE_GPS.name());
      // If login succeeds this time is replaced, so only a login failure stores the time taken
      // before login.
      dto.setCheckTime(System.currentTimeMillis());
      boolean result = packetSendService.sendLogin(dto.getDeviceId());
      if (!result) {
        dto.setProcessStatus(getStatus(result));
        String key = "client_status_gps_11223344556677888877665544332211";
        ccs.putObject(key, dto);
        return ;
      }
      
      Calendar cl = Calendar.getInstance();
      cl.setTime(new Date());
      // Milliseconds are zeroed so the stored check time equals the time sent in the GPS packet;
      // 12:00:05.789 becomes 12:00:05.000.
      cl.set(Calendar.MILLISECOND, 0);
      dto.setCheckTime(cl.getTime().getTime());
      result = packetSendService.sendGps(dto.getDeviceId(), cl.getTime());
      
      dto.setProcessStatus(getStatus(result));
      String key = "client_status_gps_11223344556677888877665544332211";
      ccs.putObject(key, dto);
    } catch (Exception e) {
      // If an exception is thrown, the cache is not written, so the entry from the previous run
      // stays in place.
      LOGGER.error(e.toString(), e);
    }
  }
  
  private String getStatus(boolean b) {
    return b ? "0" : "1";
  }
  
}
