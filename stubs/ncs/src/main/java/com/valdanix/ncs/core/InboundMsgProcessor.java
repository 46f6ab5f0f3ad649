package com.valdanix.ncs.core;

import com.valdanix.das.msg.IMsg;

/**
 * Stand-in for the maker's client processor contract: handles each message from the server.
 */
public interface InboundMsgProcessor {

    boolean processInboundMsg(IMsg msg);
}
