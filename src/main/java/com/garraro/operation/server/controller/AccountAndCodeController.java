package com.garraro.operation.server.controller;

import com.garraro.entity.enums.SubstanceType;
import com.garraro.operation.server.service.AccountAndCodeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 编号生成
 */
@RestController
@RequestMapping("/accountAndCode")
public class AccountAndCodeController {

    @Autowired
    private AccountAndCodeService accountAndCodeService;

    @PostMapping("/getSubCode")
    public String getSubCode(@RequestBody SubstanceType type) {
        return accountAndCodeService.getSubCode(type);
    }
}
