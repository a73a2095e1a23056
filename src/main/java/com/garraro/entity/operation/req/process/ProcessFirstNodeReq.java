/*
 * Carries a binding process code and a book process code.
 */
package com.garraro.entity.operation.req.process;

import lombok.Data;

@Data
public class ProcessFirstNodeReq {

    private String bindingProcessCode;

    private String bookProcessCode;
}
