/*
 * Receives Kafka records as a listener, parses each value as a CacheMsgWrap with fastjson and
 * hands the wrapped message's source device and params to MsgWorker keyed by the record's topic.
 * Records that do not parse or carry no message are logged and reported as consumed.
 */
package com.valdanix.ytj.data.dispatch.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.device.lib.kafka.listener.AbsKafkaMsgListener;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class YtjDataService extends AbsKafkaMsgListener {
	private static final Logger logger = LoggerFactory.getLogger(YtjDataService.class);

    @Autowired
    private MsgWorker msgWorker;

    @Override
    protected boolean handleMessage(ConsumerRecord<String, String> record) {
		logger.info("received published msg. topic {} partition {}:\n{}", record.topic(), record.partition(), record.value());

		CacheMsgWrap wrap = JSON.parseObject(record.value(), CacheMsgWrap.class);
		// Returning true here marks the bad record as consumed, so it is not handled again.
		if (wrap == null) {
			logger.error("received msg is not CacheMsgWrap type");
			return true;
		}

		IMsg msg = wrap.getMsg();
		if (msg == null) {
			logger.error("received DeviceMessage is null");
			return true;
		}

		return onReceivedPublishedMsg(record.topic(), msg);
    }

	/**
	 * @return true 消息成功消费; false 消息消费失败
	 */
	private boolean onReceivedPublishedMsg(String topic, IMsg msg) {
        // Always reports success, even when put discards the params because a message for that key
        // is still pending.
        msgWorker.put(topic, msg.getSourceDeviceId(), msg.getParams());

		return true;
	}
}
