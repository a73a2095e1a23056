package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.ProjectBookRef;
import com.garraro.entity.operation.dto.project.ProjectBookListDto;
import com.garraro.entity.operation.req.bindingNodeOperation.ThirdCheckDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.UploadThirdCheckReq;
import com.garraro.entity.operation.res.bindingNodeOperation.ThirdCheckDetailRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.TaskAllocationBookListRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * thirdCheckDetail and uploadThirdCheck bind their request as req, so the statements read its
 * fields as req.<name>. getProjectCodeByBookCode and thirdCheckDetail each return a single result.
 * They return null when nothing matches. deleteProjectBook removes by projectCode, and
 * deleteProjectBookByCode removes by bookCode.
 */
@Mapper
@Component
public interface ProjectBookRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(ProjectBookRef record);

    int insertSelective(ProjectBookRef record);

    ProjectBookRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(ProjectBookRef record);

    int updateByPrimaryKey(ProjectBookRef record);


    
    /**
    * 批量添加图书
    */
    int batchAddProjectBook(@Param("projectBookList") List<ProjectBookRef> projectBookList);
    
    
    
    /**
    * 根据项目Code删除项目图书数据
    */
    int deleteProjectBook(@Param("projectCode") String projectCode);


    /**
    * 任务分配界面（校对、复校节点）图书列表
    */
    List<TaskAllocationBookListRes> taskAllocationBookList(@Param("projectCode") String projectCode,@Param("userCode") String userCode,@Param("bookCode") String bookCode,@Param("currentNodeCode") String currentNodeCode);

    /**
    * 根据图书编码获取图书所属项目Code
    */
    String getProjectCodeByBookCode(@Param("bookCode") String bookCode);

    /**
    * 第三方校验上传文件查看
    */
    ThirdCheckDetailRes thirdCheckDetail(@Param("req") ThirdCheckDetailReq thirdCheckDetailReq);

    /**
    * 图书第三方校验报告上传接口
    */
    int uploadThirdCheck(@Param("req") UploadThirdCheckReq uploadThirdCheckReq);

    /**
    * 获取当前项目图书
    */
    List<ProjectBookListDto> getProjectBookList(@Param("projectCode") String projectCode);

    /**
    * 根据bookCode删除关联的图书
    */
    int deleteProjectBookByCode(@Param("bookCode") String bookCode);
}
