/*
 * Maps user-to-role links. Links are replaced from the user side by userCode with a list of role
 * codes, or from the role side by roleCode with a list of user codes. getRoleUserCount returns a
 * primitive int, so a NULL result would make MyBatis throw.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.UserRoleRef;
import com.garraro.entity.operation.dto.user.UserRoleDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface UserRoleRefMapper {
    /**
     * The single unannotated id is bound by MyBatis under any placeholder name.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(UserRoleRef record);

    int insertSelective(UserRoleRef record);

    UserRoleRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(UserRoleRef record);

    int updateByPrimaryKey(UserRoleRef record);
    //获取用户角色信息
    List<UserRoleDto> getRoleByUserCode(@Param("userCode") String userCode);
    //删除用户角色
    int deleteRoleByUserCode(@Param("userCode") String userCode);
    //批量新增用户角色信息
    int batchSaveRoleByUserCode(@Param("userCode") String userCode, @Param("roleCodeList") List<String> roleCodeList);
    //查询该角色是否有用户
    int getRoleUserCount(@Param("roleCode") String roleCode);
    //根据角色code批量新增用户
    int batchSaveUserByRoleCode(@Param("roleCode") String roleCode, @Param("userCodeList") List<String> userCodeList);
    //根据角色code批量删除用户
    int batchDeleteUserByRoleCode(@Param("roleCode") String roleCode, @Param("userCodeList") List<String> userCodeList);
}
