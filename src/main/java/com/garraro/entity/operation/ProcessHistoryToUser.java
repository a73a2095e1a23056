/*
 * Links a history entry code to one recipient user.
 */
package com.garraro.entity.operation;

import lombok.Data;

@Data
public class ProcessHistoryToUser {

    private String phCode;

    private String toUser;
}
