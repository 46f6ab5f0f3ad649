package com.valdanix.common.protocol.packet;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's packet base: a message body and the parameter map it packs from or
 * unpacks into.
 */
public abstract class AbstractPacket {

    private String packetId;
    private byte[] messageBody;
    private Map<String, Object> paramMap = new HashMap<>();

    protected AbstractPacket() {
    }

    protected AbstractPacket(String packetId) {
        this.packetId = packetId;
    }

    public abstract void packet();

    public abstract void unPacket();

    /**
     * Packs the parameter map and returns the body.
     */
    public byte[] pack() {
        packet();
        return messageBody;
    }

    /**
     * Unpacks the given body into the parameter map.
     */
    public void unpack(byte[] body) {
        setMessageBody(body);
        unPacket();
    }

    public byte[] getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(byte[] messageBody) {
        this.messageBody = messageBody;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public Object get(String key) {
        return paramMap.get(key);
    }

    public void put(String key, Object value) {
        paramMap.put(key, value);
    }
}
