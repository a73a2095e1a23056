/*
 * Response envelope of code, message and data, filled through chained methods that return the same
 * instance.
 */
package com.garraro.response;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 统一返回结果: {code, msg, data}
 */
@Data
@NoArgsConstructor
public class ResponseParams {

    private String code;
    private String msg;
    private Object data;

    /**
     * Sets only the message; code and data stay null until fillSuccess or fill is called.
     */
    public ResponseParams(String description) {
        this.msg = description;
    }

    /**
     * Marks success with code "200"; msg keeps whatever was set before, such as the constructor's
     * description.
     */
    public ResponseParams fillSuccess(Object data) {
        this.code = "200";
        this.data = data;
        return this;
    }

    /**
     * Same effect as fill: it sets the code and the message and returns this.
     */
    public ResponseParams error(String code, String msg) {
        return fill(code, msg);
    }

    public ResponseParams fill(String code, String msg) {
        this.code = code;
        this.msg = msg;
        return this;
    }
}
