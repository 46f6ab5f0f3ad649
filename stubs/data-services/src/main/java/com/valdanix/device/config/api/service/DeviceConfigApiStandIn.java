package com.valdanix.device.config.api.service;

import com.alibaba.fastjson.JSON;
import com.valdanix.device.config.api.dto.DeviceDataTypeDto;
import com.valdanix.device.config.api.dto.DeviceInterfaceDto;
import com.valdanix.device.config.api.dto.DeviceOnlineMessageDto;
import com.valdanix.device.config.api.dto.DeviceRelationDto;
import com.valdanix.dto.QueryResult;
import com.valdanix.dto.Result;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in for the device-config services: they answer from the data file device-config.json
 * (relations, data types, interfaces, online messages); online messages are marked sent in memory.
 */
@Configuration
public class DeviceConfigApiStandIn {

    /** The shape of device-config.json. */
    public static class Data {
        public List<DeviceRelationDto> relations;
        public List<DeviceDataTypeDto> dataTypes;
        public List<DeviceInterfaceDto> interfaces;
        public List<DeviceOnlineMessageDto> onlineMessages;
    }

    private final Data data;

    public DeviceConfigApiStandIn() throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/device-config.json")) {
            data = JSON.parseObject(in, Data.class);
        }
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        return list.stream().filter(predicate).collect(Collectors.toList());
    }

    private static <T> Result<QueryResult<T>> items(List<T> items) {
        return Result.newSuccess(new QueryResult<>(items, items.size()));
    }

    private static <T> Result<T> first(List<T> items) {
        return Result.newSuccess(items.isEmpty() ? null : items.get(0));
    }

    @Bean
    public IDeviceRelationApiService deviceRelationApiService() {
        return new IDeviceRelationApiService() {
            @Override
            public Result<QueryResult<DeviceRelationDto>> getByDeviceId(String deviceId) {
                return items(filter(data.relations, r -> r.getDeviceId().equals(deviceId)));
            }

            @Override
            public Result<DeviceRelationDto> getByInterfaceId(String deviceId, Integer interfaceId) {
                return first(filter(data.relations, r -> r.getDeviceId().equals(deviceId) && r.getInterfaceId().equals(interfaceId)));
            }
        };
    }

    @Bean
    public IDeviceDataTypeApiService deviceDataTypeApiService() {
        return deviceId -> items(filter(data.dataTypes, d -> d.getDeviceId().equals(deviceId)));
    }

    @Bean
    public IDeviceInterfaceApiService deviceInterfaceApiService() {
        return (deviceId, interfaceId) -> first(filter(data.interfaces,
                i -> i.getDeviceId().equals(deviceId) && i.getInterfaceId().equals(interfaceId)));
    }

    @Bean
    public IDeviceMessageApiService deviceMessageApiService() {
        return new IDeviceMessageApiService() {
            @Override
            public synchronized Result<QueryResult<DeviceOnlineMessageDto>> getOnlineMessageBySend(String deviceId, boolean send) {
                return items(filter(data.onlineMessages, m -> m.getDeviceId().equals(deviceId) && m.isSend() == send));
            }

            @Override
            public synchronized Result<?> updateOnlineMessageById(Long id) {
                data.onlineMessages.stream().filter(m -> m.getId().equals(id)).forEach(m -> m.setSend(true));
                return Result.newSuccess();
            }
        };
    }
}
