/*
 * Wraps a single Integer commentNum, which stays null until it is set.
 */
package com.garraro.entity.operation.res.proofreadNodeOperation;

import lombok.Data;

@Data
public class GainCommentNumRes {

    private Integer commentNum;
}
