/*
 * Wraps the single whetherStatus string returned by a message receive check.
 */
package com.garraro.entity.operation.res.message;

import lombok.Data;

@Data
public class MessageWhetherReceiveRes {

    private String whetherStatus;
}
