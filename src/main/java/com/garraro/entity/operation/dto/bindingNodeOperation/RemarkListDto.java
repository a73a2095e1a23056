/*
 * One remark row: node name, check text and file, checker's name and update time as text.
 */
package com.garraro.entity.operation.dto.bindingNodeOperation;

import lombok.Data;

@Data
public class RemarkListDto {
    private String nodeName;

    private String checkInfo;

    private String checkFile;

    private String checkUserName;

    private String updateTime;
}
