/*
 * Base for the message packets. packet() lets a subclass write its fields through packet0 and
 * stores the bytes as the message body. unPacket() reads the stored body through unPack0 into the
 * param map, so setMessageBody must come first. Both methods catch and log exceptions. A failed
 * pack leaves the previous body unchanged. A failed unpack marks the map with error_flag and keeps
 * any fields read before the failure.
 */
package com.valdanix.ytj.das.packet;

import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.ytj.das.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息基类
 * 
 */
public abstract class BasePacket extends AbstractPacket {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    public BasePacket(String packetId) {
        super(packetId);
    }

    /**
     * For the sub-protocol packets, which have no message code.
     */
    protected BasePacket() {
    }

    /**
     * 消息打包并存放到messageBody中
     */
    public void packet() {
        ProtocolOutputStream os = new ProtocolOutputStream(32);
        try {
            packet0(os);
            setMessageBody(os.toByteArray());
        } catch (Exception e) {
            logger.error(e.toString());
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                logger.error(e.toString());
            }
        }
    }

    /**
     * 消息打包的实现方法
     */
    protected abstract void packet0(ProtocolOutputStream os)
            throws IOException;

    /**
     * 消息解包
     */
    public void unPacket() {
        ProtocolInputStream is = new ProtocolInputStream(getMessageBody());
        try {
            unPack0(is);
        } catch (Exception e) {
            // MsgResolver checks this flag to raise alarm code 1 while still forwarding the fields
            // already read.
            put("error_flag", true);
            logger.error(e.toString());
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                logger.error(e.toString());
            }
        }
    }

    /**
     * 消息体解包的实现方法
     */
    protected abstract void unPack0(ProtocolInputStream is)
            throws IOException;
}
