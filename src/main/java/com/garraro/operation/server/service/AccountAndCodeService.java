/*
 * Contract for producing a code string for a given SubstanceType.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.enums.SubstanceType;

public interface AccountAndCodeService {

    String getSubCode(SubstanceType type);
}
