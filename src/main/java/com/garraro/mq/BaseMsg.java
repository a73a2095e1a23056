package com.garraro.mq;

import com.garraro.util.MqUtil;
import lombok.Data;

@Data
public class BaseMsg {
    private String id;
    private String uid;
    private String tag;

    // Serialized as "handlerKey"; fastjson skips that property on parse (no setter).
    public String getHandlerKey() {
        return MqUtil.handlerKeyByMsgType(getClass());
    }
}
