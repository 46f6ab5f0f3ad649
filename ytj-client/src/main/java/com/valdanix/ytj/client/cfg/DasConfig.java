package com.valdanix.ytj.client.cfg;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The DAS this probe checks, bound from "das" in application.yml: its id and address.
 */
@Component
@ConfigurationProperties(prefix = "das")
public class DasConfig {

  private String id;
  private String ip;
  private int port;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }
}
