/*
 * Plain holder for one forwarding target's TCP host and port; host stays null and port 0 until
 * set.
 */
package com.valdanix.ytj.data.config;

/**
 * 转发目标地址
 *
 */
public class Address {
    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
