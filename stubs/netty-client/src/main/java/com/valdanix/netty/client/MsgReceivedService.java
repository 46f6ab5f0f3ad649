package com.valdanix.netty.client;

/**
 * Stand-in for the maker's client callback: what the server on the channel of an id answers.
 */
public interface MsgReceivedService {

    void msgReceived(String id, byte[] bytes);
}
