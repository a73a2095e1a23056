/*
 * Declares MyBatis data-access operations for base book records. MyBatis binds each method to a
 * mapped statement of the same name, and the @Param names are the names those statements refer to.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.BaseBook;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 书籍基础信息(图书文件)DAO 接口类
 */
@Mapper
public interface BaseBookMapper {

    int addBaseBook(BaseBook baseBook);

    int batchSaveBaseBook(@Param(value = "baseBookList") List<BaseBook> baseBookList);

    int deleteBaseBook(@Param(value = "bookCodeList") List<String> bookCodeList);

    int deleteBaseBookByProjectCode(@Param(value = "projectCode") String projectCode);

    /**
     * Declared as a boxed Integer because MyBatis yields null when no row is returned, so callers
     * must handle null.
     */
    Integer getBookFileNum(@Param(value = "bookCode") String bookCode);

    int editBaseBook(@Param(value = "bookCode") String bookCode, @Param(value = "bookName") String bookName,
                     @Param(value = "stampNum") BigDecimal stampNum, @Param(value = "pageNum") Integer pageNum,
                     @Param(value = "bookFileNum") Integer bookFileNum);

    int editBaseBookIsSplit(@Param(value = "bookCode") String bookCode);
}
