/*
 * Maps user-to-department links. Links can be managed from the user side, with one userCode and a
 * list of department codes, or from the department side, with one departCode and a list of user
 * codes. batchSaveUserByDepCode takes both lists together. batchAddDepartUser binds its list
 * parameter under the name departUserList, so the SQL uses that name rather than list.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.UserDepartRef;
import com.garraro.entity.operation.dto.depart.BatchAddDepartUserDto;
import com.garraro.entity.operation.dto.depart.DepartUserDto;
import com.garraro.entity.operation.dto.user.UserDepartRefDto;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface UserDepartRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(UserDepartRef record);

    int insertSelective(UserDepartRef record);

    UserDepartRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(UserDepartRef record);

    int updateByPrimaryKey(UserDepartRef record);

    /**
     * Returns the department links of one userCode, and an empty list when there are none.
     */
    List<UserDepartRefDto> getDepartByUserCode(@Param("userCode") String userCode);
    //删除用户绑定科室
    int deleteDepartByUserCode(@Param("userCode") String userCode);
    //批量添加用户绑定科室
    int batchSaveDepartByUserCode(@Param("userCode") String userCode,@Param("departCodeList") List<String>  departCodeList);
    //批量删除用户
    int batchDeleteUser(@Param("departUserList") List<DepartUserDto> departUserList);
    //根据科室Code新增用户
    int batchSaveUserByDepartCode(@Param("departCode") String departCode,@Param("userCodeList") List<String> userCodeList);
    //根据科室Code删除用户
    int batchDeleteUserByDepCode(@Param("departCode") String departCode, @Param("userCodeList") List<String> userCodeList);
    //根据科室Code批量新增用户
    int batchSaveUserByDepCode(@Param("departCodeList") List<String> departCodeList,@Param("userCodeList") List<String> userCodeList);
    //批量科室新增人员
    int batchAddDepartUser(@Param("departUserList")List<BatchAddDepartUserDto> list);
}
