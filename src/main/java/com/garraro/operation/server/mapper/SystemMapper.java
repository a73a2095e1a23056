/*
 * Maps system records, read by integer id or looked up by name.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.System;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface SystemMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(System record);

    int insertSelective(System record);

    System selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(System record);

    int updateByPrimaryKey(System record);

    /**
     * A single-result select: no match gives null, and a duplicate name makes MyBatis throw
     * TooManyResultsException.
     */
    System getSystemByName(@Param("sysName") String sysName);
}
