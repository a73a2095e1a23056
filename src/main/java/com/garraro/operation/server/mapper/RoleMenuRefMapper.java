/*
 * Maps links between a role and menu codes. Links are added for one roleCode from a list and
 * removed by roleCode.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.RoleMenuRef;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface RoleMenuRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(RoleMenuRef record);

    int insertSelective(RoleMenuRef record);

    RoleMenuRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(RoleMenuRef record);

    int updateByPrimaryKey(RoleMenuRef record);

    /**
     * The List parameter is bound under the name codeStr, so the SQL must use that name even
     * though it holds a list.
     */
    int insertBatch(@Param("roleCode") String roleCode, @Param("codeStr") List<String> codeStr);

    int deleteRoleBatch(@Param("roleCode") String roleCode);
}
