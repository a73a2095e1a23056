/*
 * MyBatis mapper for cover records, with Integer-keyed CRUD, lookups by book code and node code,
 * and project-scoped reads and deletes beside a list-based insert.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.BookCover;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookCoverListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.GetBookCoverDto;
import com.garraro.entity.operation.req.proofreadNodeOperation.GainCommentNumReq;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 图书封面表DAO 接口类
 */
@Mapper
@Component
public interface BookCoverMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BookCover record);

    int insertSelective(BookCover record);

    BookCover selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BookCover record);

    int updateByPrimaryKey(BookCover record);

    List<GetBookCoverDto> getBookCoverByCode(@Param(value = "bookCode") String bookCode);

    List<GetBookCoverDto> getProcessCommentByCode(@Param(value = "bookCode") String bookCode, @Param(value = "nodeCode") String nodeCode);

    /**
     * The whole request object is bound as req, so the statement reads its fields through that
     * name. The boxed Integer is null when no row comes back, and unboxing it into an int would
     * then throw.
     */
    Integer getCommentByCode(@Param(value = "req") GainCommentNumReq req);

    List<BookCoverListDto> coverUploadDetail(@Param(value = "projectCode") String projectCode);

    int deleteBookCover(@Param(value = "projectCode") String projectCode);

    /**
     * The list is bound under bookCoverList, the name the statement must iterate. The result is
     * the inserted-row count.
     */
    int batchAddBookCover(@Param(value = "bookCoverList") List<BookCover> bookCoverList);
}
