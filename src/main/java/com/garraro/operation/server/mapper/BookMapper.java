/*
 * MyBatis mapper for book records keyed by a Long id, with further statements that read and change
 * books by book code or project code. Results map straight onto entity, DTO and response types, so
 * each statement's result mapping must fill those types' properties.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.Book;
import com.garraro.entity.operation.dto.project.BookListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.FileDetailListDto;
import com.garraro.entity.operation.res.proofreadNodeOperation.EditBeforeDefendDetailRes;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface BookMapper {
    int deleteByPrimaryKey(Long id);

    int insert(Book record);

    int insertSelective(Book record);

    Book selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(Book record);

    int updateByPrimaryKeyWithBLOBs(Book record);

    int updateByPrimaryKey(Book record);

    List<BookListDto> getBookDetail( @Param(value = "projectCode") String projectCode);

    int batchAddBook(@Param(value = "bookList") List<Book> bookList);

    /**
     * Maps one row straight onto the response type: null when the code matches nothing.
     */
    EditBeforeDefendDetailRes getBookDetailByCode(@Param(value = "bookCode") String bookCode);

    List<FileDetailListDto> getFileDetailListByCode(@Param(value = "bookCode") String bookCode);

    /**
     * pageNum is boxed and stampNum is a BigDecimal, so either may be passed as null. How a null
     * is written is up to the statement.
     */
    int updateBookDetail( @Param(value = "bookCode") String bookCode, @Param(value = "bookType") String bookType, @Param(value = "pageNum") Integer pageNum, @Param(value = "stampNum") BigDecimal stampNum, @Param(value = "degreeOfDifficulty") String degreeOfDifficulty);

    List<FileDetailListDto> getBookFileDetailList(@Param(value = "bookCode") String bookCode, @Param(value = "bookTypeCode") String bookTypeCode);

    /**
     * Only the code is passed, so any value this writes comes from the statement itself.
     * getIsSplitByCode reads a String back and gives null when no book matches.
     */
    int updateBookIsSplitByCode(@Param(value = "bookCode") String bookCode);

    String getIsSplitByCode(@Param(value = "bookCode") String bookCode);

    /**
     * The int result shows how many book rows were removed, so zero means the code matched
     * nothing.
     */
    int deleteBookByCode(@Param(value = "bookCode") String bookCode);
}
