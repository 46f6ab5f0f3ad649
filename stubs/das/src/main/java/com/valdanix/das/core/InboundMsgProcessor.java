package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

/**
 * Stand-in for the maker's processor contract: handles each message a terminal sent.
 */
public interface InboundMsgProcessor {

    boolean processInboundMsg(IMsg msg);
}
