/*
 * Maps each kind of entity to the prefix its codes carry, read through the Lombok-generated
 * getPrefix accessor.
 */
package com.garraro.entity.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 编号类型及其前缀
 */
@Getter
@AllArgsConstructor
public enum SubstanceType {

    /**
     * Several prefixes begin with others (P, PJ, PPN, PH; B, BB, BI, BPN; E, ES), so matching a
     * code such as PJ12 with startsWith must try longer prefixes first, or it resolves to PROCESS.
     */
    USER("U"),
    DEPART("D"),
    ROLE("R"),
    PROCESS("P"),
    NODE("N"),
    PROJECT("PJ"),
    BOOK("B"),
    BASEBOOK("BB"),
    BOOKINFORMATION("BI"),
    FORMATSET("FS"),
    MESSAGECODE("M"),
    ENUMCODE("E"),
    ESCODE("ES"),
    PROJECTPROCESSNODEFROMUSER("PPN"),
    BOOKPROCESSNODEFROMUSER("BPN"),
    PROCESSHISTORYFROMUSER("PH");

    private final String prefix;
}
