/*
 * Stores project cover sample settings through MyBatis. It has primary-key CRUD, a settings detail
 * and an entity detail both read by projectCode, and an update that writes coverSampleFile and
 * remark for a project. Both project reads return one object, which is null when nothing matches.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProjectCoverSample;
import com.garraro.entity.operation.res.bindingNodeOperation.CoverSampleSettingDetailRes;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * MyBatis generates the implementation behind this interface.
 */
@Mapper
@Component
public interface ProjectCoverSampleMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProjectCoverSample record);

    int insertSelective(ProjectCoverSample record);

    /**
     * Null when no row has the id.
     */
    ProjectCoverSample selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectCoverSample record);

    int updateByPrimaryKeyWithBLOBs(ProjectCoverSample record);

    /**
     * Bound to its own statement, separate from updateByPrimaryKeyWithBLOBs.
     */
    int updateByPrimaryKey(ProjectCoverSample record);


    /**
    * 封面样本设置详情
    */
    CoverSampleSettingDetailRes getCoverSampleSettingDetail(@Param("projectCode") String projectCode);

    /**
    * 编辑送封样设置
    */
    int updateCoverSampleSetting(@Param("coverSampleFile") String coverSampleFile, @Param("remark")String remark,@Param("projectCode") String projectCode);

    /**
    * 获取封面送样审核设置
    */
    ProjectCoverSample getProjectCoverSampleDetail(@Param("projectCode") String projectCode);
}
