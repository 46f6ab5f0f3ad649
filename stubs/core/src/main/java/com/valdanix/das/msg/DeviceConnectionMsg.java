package com.valdanix.das.msg;

/**
 * Stand-in for the maker's connection event: a device came online on a DAS node, or left it.
 */
public class DeviceConnectionMsg extends DeviceMsg {

    private boolean connected;
    private String dasNodeId;
    private String terminalIp;

    @Override
    public MsgType getMsgType() {
        return MsgType.DeviceConnection;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public String getDasNodeId() {
        return dasNodeId;
    }

    public void setDasNodeId(String dasNodeId) {
        this.dasNodeId = dasNodeId;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public void setTerminalIp(String terminalIp) {
        this.terminalIp = terminalIp;
    }
}
