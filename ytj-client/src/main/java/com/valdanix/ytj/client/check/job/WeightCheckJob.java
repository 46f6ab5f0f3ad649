/*
 * Checks three weight sends for one fixed device every 30 seconds, starting after a 10-second
 * delay, and records each result under one cache key. It sends a login first; on failure it stores
 * status 1 and returns. Otherwise it sends weight, hand weight and board weight packets in that
 * order, with two-second pauses between them. Each send writes its own status over the previous
 * one, so the cache always shows the last send that finished.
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
public class WeightCheckJob {

  private static final Logger LOGGER = LoggerFactory.getLogger(WeightCheckJob.class);
  
  @Autowired
  private PacketSendService packetSendService;
  
  @Autowired
  private ICentralCacheService ccs;
  
  @Scheduled(fixedRate = 30000, initialDelay = 10000)
  public void run() {
    LOGGER.info("weight check job run");
    try {
      ProcessDto dto = new ProcessDto();
      dto.setDeviceType("vehic");
      dto.setDeviceId("11223344556677888877665544332211");
      dto.setMsgType(BusinessDataEnum.VEHICLE_WEIGHT.name());
      dto.setCheckTime(new Date().getTime());
      boolean result = packetSendService.sendLogin(dto.getDeviceId());
      if (!result) {
        dto.setProcessStatus(getStatus(result));
        String key = "client_status_weight_11223344556677888877665544332211";
        ccs.putObject(key, dto);
        return ;
      }
      
      Calendar cl = Calendar.getInstance();
      cl.setTime(new Date());
      cl.set(Calendar.MILLISECOND, 0);
      dto.setCheckTime(cl.getTime().getTime());
      
      // All three sends reuse the same time with milliseconds cut off, so they carry one shared
      // timestamp and the check time matches it.
      result = packetSendService.sendWeight(dto.getDeviceId(), cl.getTime());
      dto.setProcessStatus(getStatus(result));
      String key = "client_status_weight_11223344556677888877665544332211";
      ccs.putObject(key, dto);
      
      // The two pauses make a successful run last at least four seconds after login, still well
      // inside the 30-second rate.
      Thread.sleep(2000);
      result = packetSendService.sendHandWeight(dto.getDeviceId(), cl.getTime());
      dto.setProcessStatus(getStatus(result));
      key = "client_status_weight_11223344556677888877665544332211";
      ccs.putObject(key, dto);
      
      Thread.sleep(2000);
      result = packetSendService.sendBoardWeight(dto.getDeviceId(), cl.getTime());
      dto.setProcessStatus(getStatus(result));
      key = "client_status_weight_11223344556677888877665544332211";
      ccs.putObject(key, dto);
    } catch (Exception e) {
      // An exception or an interrupted sleep skips the remaining sends, leaving the status of the
      // last completed send in the cache.
      LOGGER.error(e.toString(), e);
    }
  }
  
  private String getStatus(boolean b) {
    return b ? "0" : "1";
  }
  
}
