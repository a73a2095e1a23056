/*
 * MyBatis mapper for parent-format links: Integer-keyed CRUD, a project-scoped list, delete and
 * batch insert, a use count, and a lookup and update pair. getBpjfCodeList returns a List of
 * String, the same type updateBpnuCodeByBpjfCodeList takes as its list of codes.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.BookParentFormatSetRef;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookFileParentFormatSetListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookParentFormatSetListDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 装订节点大版标签临时表DAO 接口类
 */
@Mapper
@Component
public interface BookParentFormatSetRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BookParentFormatSetRef record);

    int insertSelective(BookParentFormatSetRef record);

    BookParentFormatSetRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BookParentFormatSetRef record);

    int updateByPrimaryKey(BookParentFormatSetRef record);

    /**
     * The boxed Integer is null when no row comes back, so callers must check it before unboxing.
     */
    Integer getUseNum(@Param(value = "parentFormatSetCode") String parentFormatSetCode);

    List<BookParentFormatSetListDto> getBookParentFormatSetList(@Param(value = "projectCode") String projectCode);

    int deleteBookParentFormatSet(@Param(value = "projectCode") String projectCode);

    /**
     * The list is bound under bookFileParentFormatSetList and holds DTOs, not
     * BookParentFormatSetRef entities.
     */
    int batchAddBookParentFormatSet(@Param(value = "bookFileParentFormatSetList") List<BookFileParentFormatSetListDto> bookFileParentFormatSetList);

    List<String> getBpjfCodeList(@Param(value = "baseBookCodeList") List<String> baseBookCodeList);

    /**
     * One bpnuCode is bound alongside the whole code list. The result counts changed rows and can
     * be lower than the list size.
     */
    int updateBpnuCodeByBpjfCodeList(@Param(value = "bpjfCodeList") List<String> bpjfCodeList, @Param(value = "bpnuCode") String bpnuCode);
}
