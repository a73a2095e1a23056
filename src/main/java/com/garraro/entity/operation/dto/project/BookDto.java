/*
 * Groups a list of book rows under one book name with a process user's code and name.
 */
package com.garraro.entity.operation.dto.project;

import java.util.List;

import lombok.Data;

@Data
public class BookDto {

    private String bookName;

    private List<BookListDto> bookList;

    private String bookProcessUserCode;

    private String bookProcessUserName;
}
