/*
 * Maps project sample-image settings. Records are read and written by integer id. The detail and
 * delete calls read their request objects under the req name, and the save and list calls work on
 * the ProjectSample rows of one projectCode.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProjectSample;
import com.garraro.entity.operation.dto.bindingNodeOperation.SampleSettingDetailDto;
import com.garraro.entity.operation.req.bindingNodeOperation.DeleteSampleSettingReq;
import com.garraro.entity.operation.req.bindingNodeOperation.SampleSettingDetailReq;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

@Mapper
@Component
public interface ProjectSampleMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProjectSample record);

    int insertSelective(ProjectSample record);

    ProjectSample selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectSample record);

    int updateByPrimaryKey(ProjectSample record);

    /**
     * The request fields are read under the req prefix. A list select with no match returns an
     * empty list rather than null.
     */
    List<SampleSettingDetailDto> getSampleSettingDetail(@Param("req") SampleSettingDetailReq req);
    //删除样图设置
    int deleteSampleSetting(@Param("req") DeleteSampleSettingReq req);
    //获取项目样图元素集合
    List<ProjectSample> getProjectSampleList(@Param("projectCode") String projectCode);
    //新增项目样图设置
    int batchSaveProjectSample(@Param("projectSampleList") List<ProjectSample> projectSampleList);
}
