/*
 * Records a check on a book at a node: status, type, attached file, text and the checking user, as
 * a Lombok data object with builder.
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
public class BookCheckInfoRef {

    private String checkStatus;

    private String bookCode;

    private String nodeCode;

    private String checkType;

    private String checkFile;

    private String checkInfo;

    private String checkUser;
}
