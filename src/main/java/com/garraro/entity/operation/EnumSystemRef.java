/*
 * Joins an enum code to a system code under its own esCode, with a bookNameType text.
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
public class EnumSystemRef {

    private String esCode;

    private String sysCode;

    private String enumCode;

    private String bookNameType;
}
