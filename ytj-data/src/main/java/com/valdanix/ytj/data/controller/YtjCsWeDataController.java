/*
 * Exposes a POST endpoint that unpacks a loosely typed JSON body into device ids, a CsParamDto and
 * an interval, and forwards them to the upload-interval service. Failures during binding or
 * sending become a failed Result carrying the exception text instead of propagating.
 */
package com.valdanix.ytj.data.controller;

import com.valdanix.dto.Result;
import com.valdanix.ytj.data.dto.CsParamDto;
import com.valdanix.ytj.data.service.IYtjCsWeDataService;

import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/device/data/ytj/cs/we")
public class YtjCsWeDataController {
    private Logger logger = LoggerFactory.getLogger(YtjCsWeDataController.class);
    @Autowired
    private IYtjCsWeDataService vehicleCsWeDataService;

    @RequestMapping(value = "/setUploadInterval", method = RequestMethod.POST )
    public Result<?> setUploadInterval(@RequestBody Map<String, Object> params) {

        // The body keys deviceIds, csParamDto and uploadInterval are cast unchecked; a JSON array
        // arrives as a List and a JSON object as a Map.
        List<String> deviceIds = (List<String>)params.get("deviceIds");
        Map<String, Object> csParamMap =  (Map<String, Object>)params.get("csParamDto");
        Integer uploadInterval = (Integer)params.get("uploadInterval");

        CsParamDto csParamDto = new CsParamDto();
        try {
            // BeanUtils copies matching map entries onto CsParamDto properties by name, converting
            // each value to its property type.
            BeanUtils.populate(csParamDto, csParamMap);

            vehicleCsWeDataService.setUploadInterval(deviceIds, csParamDto, uploadInterval);
        } catch (Exception e) {
            String errMsg = e.toString();
            logger.error(errMsg);
            return Result.newFaild(errMsg);
        }
        return Result.newSuccess();
    }
}
