/*
 * Sends one SMS verification code through the Aliyun SMS API and reports success as a boolean. The
 * method builds a profile from the given credentials, registers the endpoint, fills the request
 * and checks the answer code.
 */
package com.garraro.util;

import com.alibaba.fastjson.JSONObject;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsRequest;
import com.aliyuncs.dysmsapi.model.v20170525.SendSmsResponse;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;

import java.util.Collections;

public class SendMessageUtil {

    /**
     * Sends the code to the phone through the Aliyun SMS service; true only when it answers "OK".
     */
    public static boolean sendMessageByOss(String signName, String templateCode, String phone, String code,
                                           String accessKeyId, String accessKeySecret, String product,
                                           String domain) throws ClientException {
        DefaultProfile profile = DefaultProfile.getProfile("cn-hangzhou", accessKeyId, accessKeySecret);
        // Registers the given product and domain as the endpoint for the same cn-hangzhou region
        // that the profile uses.
        DefaultProfile.addEndpoint("cn-hangzhou", "cn-hangzhou", product, domain);
        SendSmsRequest request = new SendSmsRequest();
        request.setPhoneNumbers(phone);
        request.setSignName(signName);
        request.setTemplateCode(templateCode);
        // The template receives one variable named code, so a code of "1234" is sent as
        // {"code":"1234"}.
        request.setTemplateParam(JSONObject.toJSONString(Collections.singletonMap("code", code)));
        SendSmsResponse response = new DefaultAcsClient(profile).getAcsResponse(request);
        // Any answer code other than "OK" returns false; failures inside the client call propagate
        // as ClientException.
        return "OK".equals(response.getCode());
    }
}
