/*
 * Base for packet types that convert between the parameter map they inherit and a raw message
 * body. packet runs packet0 to fill a stream and stores the bytes as the message body. unPacket
 * runs unPack0 over the stored body to fill the map.
 */
package com.valdanix.ytj.protocol.packet;

import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.ytj.protocol.util.ProtocolInputStream;
import com.valdanix.ytj.protocol.util.ProtocolOutputStream;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BasePacket extends AbstractPacket {

    protected final Logger logger = LoggerFactory.getLogger(this.getClass());

    public BasePacket(String packetId) {
        super(packetId);
    }

    @SuppressWarnings("Duplicates")
    public void packet() {
        ProtocolOutputStream os = new ProtocolOutputStream(32);
        try {
            packet0(os);
            setMessageBody(os.toByteArray());
        } catch (Exception e) {
            logger.error(e.toString(), e);
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                logger.error(e.toString(), e);
            }
        }
    }

    /**
     * 封包
     */
    protected abstract void packet0(ProtocolOutputStream os) throws IOException;

    @SuppressWarnings("Duplicates")
    public void unPacket() {
        ProtocolInputStream is = new ProtocolInputStream(getMessageBody());
        try {
            unPack0(is);
        } catch (Exception e) {
            put("error_flag", true);
            logger.error(e.toString(), e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                logger.error(e.toString(), e);
            }
        }
    }

    /**
     * 解包
     */
    protected abstract void unPack0(ProtocolInputStream is) throws IOException;
}
