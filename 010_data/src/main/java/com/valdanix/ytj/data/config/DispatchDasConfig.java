package com.valdanix.ytj.data.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 报文转发配置
 *
 */
@Configuration
@ConfigurationProperties(prefix="das")
public class DispatchDasConfig {
    /**
     * 客隆
     */
    private Address keLong;
    /**
     * 计件板
     */
    private Address weightBoard;

    /**
     * Bound from the "das" prefix. An unset entry stays null, and YtjDataService then drops data
     * for that sub-protocol.
     */
    public Address getKeLong() {
        return keLong;
    }

    public void setKeLong(Address keLong) {
        this.keLong = keLong;
    }

    public Address getWeightBoard() {
        return weightBoard;
    }

    public void setWeightBoard(Address weightBoard) {
        this.weightBoard = weightBoard;
    }
}
