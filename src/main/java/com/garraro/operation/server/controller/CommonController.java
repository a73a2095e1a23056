package com.garraro.operation.server.controller;

import com.garraro.operation.server.service.CommonService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 公共方法
 */
@RestController
@RequestMapping("/common")
public class CommonController {

    @Autowired
    private CommonService commonService;

    @PostMapping("/getNodeWhetherFinish")
    public Map<String, String> getNodeWhetherFinish(@RequestBody String projectCode) {
        return commonService.getNodeWhetherFinish(projectCode);
    }
}
