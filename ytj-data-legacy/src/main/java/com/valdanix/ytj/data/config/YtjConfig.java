/*
 * Holds the ZooKeeper connect string and passes it to the device-management and device-config SDK
 * factories, so the service layer reaches every remote service through one shared address. The
 * getters are plain methods, not bean definitions, so callers invoke them directly, as the service
 * does once after injection.
 */
package com.valdanix.ytj.data.config;

import com.valdanix.device.config.data.sdk.DeviceConfigSdk;
import com.valdanix.device.config.data.service.IDeviceDataTypeService;
import com.valdanix.device.config.data.service.IDeviceInterfaceService;
import com.valdanix.device.config.data.service.IDeviceRelationService;
import com.valdanix.dms.DMS;
import com.valdanix.dms.IDeviceManageService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class YtjConfig {
    /**
     * Resolved from the zookeeper.connectString property at startup; the property must be present
     * for this bean to be created.
     */
    @Value("${zookeeper.connectString}")
    private String zkConnectString;

    public IDeviceManageService getDms()
    {
        return DMS.getService(zkConnectString);
    }

    public IDeviceRelationService getRelationService()
    {
        return DeviceConfigSdk.getRelationService(zkConnectString);
    }

    public IDeviceInterfaceService getInterfaceParamService()
    {
        return DeviceConfigSdk.getInterfaceParamService(zkConnectString);
    }

    public IDeviceDataTypeService getBusinessTypeService()
    {
        return DeviceConfigSdk.getBusinessTypeService(zkConnectString);
    }

}
