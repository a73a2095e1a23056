/*
 * Links a book to a project and carries a third check's file, text and checking user.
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
public class ProjectBookRef {

    private String bookCode;

    private String projectCode;

    private String thirdCheckFile;

    private String thirdCheckInfo;

    private String checkUser;
}
