/*
 * Sends an SMS verification code and, when sending succeeds, stores that code in Redis under a key
 * built from the flow and the phone number so it can be checked later. A random six-digit code is
 * drawn first. For FORGET-PASSWORD the phone must belong to an existing user before anything is
 * sent. The message goes out through SendMessageUtil with template, sign name and credentials
 * taken from configuration. A false send result and any exception both produce the same failure
 * response.
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.entity.operation.dto.user.GetUserDto;
import com.garraro.entity.operation.req.user.SendMessageReq;
import com.garraro.operation.server.client.Redis;
import com.garraro.operation.server.mapper.UserMapper;
import com.garraro.operation.server.service.SendMessageService;
import com.garraro.response.ResponseParams;
import com.garraro.util.SendMessageUtil;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 朝霞短信发送
 */
@Service
public class SendMessageServiceImpl implements SendMessageService {

    private static final Logger logger = LoggerFactory.getLogger(SendMessageServiceImpl.class);

    @Autowired
    private Redis redis;

    @Autowired
    private UserMapper userMapper;

    /**
     * Message template, sign name, endpoint settings and access credentials all come from
     * application properties.
     */
    @Value("${ella.sunrise.OSS.message.templateCode}")
    private String templateCode;
    @Value("${ella.sunrise.OSS.message.signName}")
    private String signName;
    @Value("${ella.sunrise.OSS.message.product}")
    private String product;
    @Value("${ella.sunrise.OSS.message.domain}")
    private String domain;
    @Value("${ella.sunrise.OSS.message.accessKeyId}")
    private String accessKeyId;
    @Value("${ella.sunrise.OSS.message.accessKeySecret}")
    private String accessKeySecret;

    @Override
    public ResponseParams sendMessage(SendMessageReq req) {
        ResponseParams responseParams = new ResponseParams("朝霞短信发送");
        // nextInt(900000) gives 0 to 899999, so adding 100000 gives 100000 to 999999, always six
        // digits.
        int checkCode = new SecureRandom().nextInt(900000) + 100000;
        try {
            GetUserDto getUserDto = new GetUserDto();
            getUserDto.setPhone(req.getPhone());
            // Only password resets require a registered phone; other send types can reach any
            // number.
            if(req.getSendType().equals("FORGET-PASSWORD")){
                if(null == userMapper.getUser(getUserDto)){
                    return responseParams.error("10001001", "手机号不存在，请核实");
                }
            }
            // signName is read from the properties as ISO-8859-1, re-decode it as UTF-8
            boolean sendMessageByOss = SendMessageUtil.sendMessageByOss(
                    new String(signName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    templateCode, req.getPhone(),
                    String.valueOf(checkCode), accessKeyId,
                    accessKeySecret, product, domain);
            if (sendMessageByOss) {
                switch (req.getSendType()) {
                    case "FORGET-PASSWORD":
                        // The code is stored with a lifetime argument of 60 * 5 = 300, and the key
                        // prefix tells which flow may read it back.
                        redis.setEx("SUNRISE:OPERATION:USER:FORGET:PASSWORD:CODE:" + req.getPhone(), 60
                                * 5L, checkCode + "");
                        break;
                    case "REPLACE-PHONE":
                        redis.setEx("SUNRISE:OPERATION:USER:REPLACE:PHONE:CODE:" + req.getPhone(), 60
                                * 5L, checkCode + "");
                        break;
                    // Other send types still send a code but store nothing, so there is no stored
                    // code to check against.
                    default:
                        break;
                }
                return responseParams.fillSuccess("短信发送成功");
            }else{
                return responseParams.error("10002003","验证码发送失败，请重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return responseParams.error("10002003","验证码发送失败，请重试");
        }
    }
}
