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
     * RFID UHF18 (UHF18)
     */
    private Address rfidUhf18;
    /**
     * RFID JT (RFJTX)
     */
    private Address rfidJt;
    /**
     * 液位 NanCe (NANCE)
     */
    private Address liquidNc;
    /**
     * 液位 FC (FCONG)
     */
    private Address liquidFc;
    /**
     * 液位 Soway (SOWAY)
     */
    private Address liquidSw;
    /**
     * 水电 HZ (WEHZX)
     */
    private Address weHz;
    /**
     * 称重 HangZhou (WTHZX)
     */
    private Address weightHangZhou;
    /**
     * 称重 HanDe (WTHDX)
     */
    private Address weightHanDe;

    /**
     * Bound from the "das" prefix. An unset entry stays null, and MsgWorker then skips that type,
     * so its queued data is never sent.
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

    public Address getRfidUhf18() {
        return rfidUhf18;
    }

    public void setRfidUhf18(Address rfidUhf18) {
        this.rfidUhf18 = rfidUhf18;
    }

    public Address getRfidJt() {
        return rfidJt;
    }

    public void setRfidJt(Address rfidJt) {
        this.rfidJt = rfidJt;
    }

    public Address getLiquidNc() {
        return liquidNc;
    }

    public void setLiquidNc(Address liquidNc) {
        this.liquidNc = liquidNc;
    }

    public Address getLiquidFc() {
        return liquidFc;
    }

    public void setLiquidFc(Address liquidFc) {
        this.liquidFc = liquidFc;
    }

    public Address getLiquidSw() {
        return liquidSw;
    }

    public void setLiquidSw(Address liquidSw) {
        this.liquidSw = liquidSw;
    }

    public Address getWeHz() {
        return weHz;
    }

    public void setWeHz(Address weHz) {
        this.weHz = weHz;
    }

    public Address getWeightHangZhou() {
        return weightHangZhou;
    }

    public void setWeightHangZhou(Address weightHangZhou) {
        this.weightHangZhou = weightHangZhou;
    }

    public Address getWeightHanDe() {
        return weightHanDe;
    }

    public void setWeightHanDe(Address weightHanDe) {
        this.weightHanDe = weightHanDe;
    }
}
