/*
 * Maps user records. Unlike the other mappers here, its primary key is a Long id. Lookups take a
 * GetUserDto or a userCode, and updates are keyed by userCode or by the current phone number.
 * Batch inserts take rows from BatchAddUserExcel objects.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.User;
import com.garraro.entity.operation.dto.user.GetUserDto;
import com.garraro.entity.operation.req.user.BatchAddUserExcel;
import com.garraro.entity.operation.req.user.EditUserStatusReq;
import com.garraro.entity.operation.req.user.UserListReq;
import com.garraro.entity.operation.res.user.UserListRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis supplies the implementation.
 */
@Mapper
@Component
public interface UserMapper {
    /**
     * The id is Long, unlike the Integer ids of the other mappers.
     */
    int deleteByPrimaryKey(Long id);

    int insert(User record);

    int insertSelective(User record);

    User selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(User record);

    int updateByPrimaryKeyWithBLOBs(User record);

    int updateByPrimaryKey(User record);

    /**
     * The DTO fields are read in SQL under getUserDto. More than one matching row makes MyBatis
     * throw TooManyResultsException.
     */
    User getUser(@Param("getUserDto") GetUserDto getUserDto);

    /**
     * The Java parameter named phone is bound as oldPhone, so the SQL matches the existing row by
     * oldPhone and writes newPhone.
     */
    int updateUserByPhone(@Param("oldPhone") String phone, @Param("newPhone") String newPhone, @Param("password") String password, @Param("headImgUrl") String headImgUrl);
    //获取员工列表
    List<UserListRes> userList(@Param("req") UserListReq req);
    //编辑员工信息
    int updateUser(@Param("userCode")String userCode,@Param("userAccount") String userAccount,@Param("phone") String phone,@Param("userName") String userName,@Param("sex") String sex);
    //修改员工状态
    int editUserStatus(@Param("req") EditUserStatusReq req);
    //批量新增员工
    int batchAddUser(@Param("userList") List<BatchAddUserExcel> userList);
    //获取用户详情
    User getUserDetail(@Param("userCode") String userCode);
}
