/*
 * Pairs a book code with a process user's code and name.
 */
package com.garraro.entity.operation.dto.project;

import lombok.Data;

@Data
public class GetProFirstToUserDto {

    private String bookCode;

    private String bookProcessUserCode;

    private String bookProcessUserName;
}
