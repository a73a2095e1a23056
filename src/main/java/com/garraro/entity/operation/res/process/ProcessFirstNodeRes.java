/*
 * Pairs the code and name of the first node for the binding process and for the book process.
 */
package com.garraro.entity.operation.res.process;

import lombok.Data;

@Data
public class ProcessFirstNodeRes {

    private String bindingFirstNodeCode;

    private String bindingFirstNodeName;

    private String bookFirstNodeCode;

    private String bookFirstNodeName;
}
