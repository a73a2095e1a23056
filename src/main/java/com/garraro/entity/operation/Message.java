/*
 * Holds a message's code, type and text, tied to a ppnuCode, the key also used by
 * ProjectProcessNodeFromUserRef.
 */
package com.garraro.entity.operation;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Message {

    private String msgCode;

    private String ppnuCode;

    private String type;

    private String msg;
}
