/*
 * MyBatis mapper whose methods bind by name to mapped statements: the six primary-key methods take
 * an Integer id, and the rest read or change records by book code. Each @Param value is the name a
 * statement must refer to, and int results are affected-row counts.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.BookCheckInfoRef;
import com.garraro.entity.operation.dto.bindingNodeOperation.RemarkListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.BookInformationDetailDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeCheckAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeDefendAssessDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 图书节点审查信息表（包含尺寸、色彩等）DAO 接口类
 */
@Mapper
@Component
public interface BookCheckInfoRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BookCheckInfoRef record);

    int insertSelective(BookCheckInfoRef record);

    BookCheckInfoRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BookCheckInfoRef record);

    int updateByPrimaryKey(BookCheckInfoRef record);

    /**
     * A single-object return is built from one row: no match gives null, and more than one match
     * makes MyBatis throw. So bookCode and type together must select at most one row.
     */
    BookCheckInfoRef getDetailByCode(@Param(value = "bookCode") String bookCode, @Param(value = "type") String type);

    EditBeforeDefendAssessDto getEditBeforeDefendAssess(@Param(value = "bookCode") String bookCode);

    EditBeforeCheckAssessDto getEditBeforeAssess(@Param(value = "bookCode") String bookCode);

    /**
     * Unlike the two assess lookups above, this may return several rows. No match gives an empty
     * list, not null.
     */
    List<BookInformationDetailDto> getBookInformationDetailAssess(@Param(value = "bookCode") String bookCode);

    /**
     * All six values are bound as strings. The returned count is how many rows the statement
     * changed, so zero tells the caller nothing matched.
     */
    int editBookCheckInfoRef(@Param(value = "bookCode") String bookCode,
                             @Param(value = "checkType") String checkType,
                             @Param(value = "checkStatus") String checkStatus,
                             @Param(value = "checkInfo") String checkInfo,
                             @Param(value = "checkFile") String checkFile,
                             @Param(value = "checkUser") String checkUser);

    List<RemarkListDto> remarkList(@Param(value = "bookCode") String bookCode);
}
