/*
 * Maps department rows to Java objects through MyBatis. The primary-key methods cover single-row
 * create, read, update and delete. The named queries return department trees, user lists, name
 * lookups and sort values, and they do batch inserts, deletes and sort changes. Each method is
 * bound to a statement with the same id, so renaming a method breaks that binding. Every
 * multi-argument or list argument has an @Param name that its statement must use.
 * getMaxSortNumByParentCode returns a boxed Integer, so it can come back null and callers must
 * check it before doing arithmetic.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.Depart;
import com.garraro.entity.operation.dto.depart.AdjustDepartSortDto;
import com.garraro.entity.operation.dto.depart.MaxSortNumDto;
import com.garraro.entity.operation.dto.user.UserDepartDto;
import com.garraro.entity.operation.req.depart.UserListByDepartCodeReq;
import com.garraro.entity.operation.res.depart.DepartTreeNodeRes;
import com.garraro.entity.operation.res.depart.DepartUserByUserNameRes;
import com.garraro.entity.operation.res.depart.UserListByDepartCodeRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface DepartMapper {
    /**
     * Returns the number of rows removed, so 0 means no row had that id.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(Depart record);

    int insertSelective(Depart record);

    /**
     * Returns null when no row has the id.
     */
    Depart selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(Depart record);

    int updateByPrimaryKey(Depart record);


    /**
    * 获取部门信息集合(根据用户集合)
    */
    List<UserDepartDto> getDepartList(@Param("userCodeList") List<String> userCodeList);

    /**
    * 获取部门树形父结构
    */
    List<DepartTreeNodeRes> getTopDepartBySysCode(@Param("sysCode") String sysCode);


    /**
    * 根据子节点获取下面的节点数据
    */
    List<DepartTreeNodeRes> getChildrenListByParentCode(@Param("parentCode") String parentCode);

    /**
    * 用户列表获取
    */
    List<UserListByDepartCodeRes> userListByDepartCode(@Param("req") UserListByDepartCodeReq req);

    /**
    * 根据用户昵称
    */
    List<DepartUserByUserNameRes> departUserByUserName(@Param("keyWord") String keyWord,@Param("departCodeList") List<String> departCodeList);

    /**
    * 调整sort值
    */
    int adjustDepartSort(@Param("departSortList") List<AdjustDepartSortDto> departSortList);

    /**
    * 根据父CODE获取最大排序的值
    */
    Integer getMaxSortNumByParentCode(@Param("parentCode") String parentCode);


    /**
    * 根据部门名称获取部门信息
    */
    Depart getDepartDetailByName(@Param("departName") String departName);

    /**
    * 执行删除的操作
    */
    int deleteDepartByCodeList(@Param("departCodeList") List<String> departCodeList);

    /**
    * 批量插入数据
    */
    int batchInsertDepart(@Param("departList") List<Depart> departList);

    /**
    * 根据父CODE集合查询最大的排序值
    */
    List<MaxSortNumDto>  getMaxSortNumByCodeList(@Param("departCodeList") List<String> departCodeList);
}
