/*
 * Declares no fields, so the generated equals holds for any two instances.
 */
package com.garraro.entity.operation.req.workSpace;

import lombok.Data;

@Data
public class TaskCensusReq {
}
