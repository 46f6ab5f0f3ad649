package com.valdanix.mps.api.service;

import com.valdanix.mps.api.dto.MyMsg;

/**
 * Stand-in for the message push service.
 */
public interface IMpsApiService {

    void putToQueue(MyMsg msg);
}
