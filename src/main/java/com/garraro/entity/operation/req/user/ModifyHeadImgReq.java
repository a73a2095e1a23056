/*
 * Carries a phone and a head image URL.
 */
package com.garraro.entity.operation.req.user;

import lombok.Data;

@Data
public class ModifyHeadImgReq {

    private String phone;

    private String headImgUrl;
}
