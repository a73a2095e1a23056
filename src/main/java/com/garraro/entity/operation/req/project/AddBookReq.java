/*
 * Carries a book name and a book type as Lombok @Data properties.
 */
package com.garraro.entity.operation.req.project;

import lombok.Data;

@Data
public class AddBookReq {

    private String bookName;

    private String bookType;
}
