/*
 * Maps role records. The list, name-count and by-code lookups are scoped to a system by sysCode.
 * countRoleNameOfSys returns a primitive int, so a NULL result would make MyBatis throw instead of
 * returning zero. getChildrenListByMenuCode narrows its results with menuCode, type and code
 * together. updateRoleNameByCode and deleteRole take only the roleCode.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.Role;
import com.garraro.entity.operation.dto.role.EmpListDto;
import com.garraro.entity.operation.res.role.RoleDetailRes;
import com.garraro.entity.operation.res.role.RoleListRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface RoleMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(Role record);

    int insertSelective(Role record);

    Role selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Role record);

    int updateByPrimaryKey(Role record);

    /**
     * Only roles of the given sysCode are requested. A null sysCode is passed through to the SQL
     * unchanged.
     */
    List<RoleListRes> roleList(@Param("sysCode") String sysCode);

    /**
     * Takes many role codes in one call, bound as roleCodeList, and returns employee rows.
     */
    List<EmpListDto> empList(@Param("roleCodeList") List<String> roleCodeList);
    //通过角色名称获取角色数量
    int countRoleNameOfSys(@Param("roleName") String roleName,@Param("sysCode") String sysCode);
    //角色详情
    List<RoleDetailRes> roleDetail(@Param("roleCode") String roleCode);
    //获取用户的角色树
    List<RoleDetailRes> getMenuRoleList(@Param("userCode") String userCode);
    //通过菜单Code获取下级资源
    List<RoleDetailRes> getChildrenListByMenuCode(@Param("menuCode") String menuCode, @Param("type") String type, @Param("code") String code);
    //通过角色code获取角色详情
    Role getRoleByCode(@Param("roleCode") String roleCode,@Param("sysCode") String sysCode);
    //修改角色名称
    int updateRoleNameByCode(@Param("roleCode") String roleCode, @Param("roleName") String roleName);
    //删除角色
    int deleteRole(@Param("roleCode") String roleCode);
}
