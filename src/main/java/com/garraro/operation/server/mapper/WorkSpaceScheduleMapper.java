/*
 * Queries for workspace schedule, task, overtime and progress views, and every method returns a
 * List. Most take request objects read by the SQL under req. getProjectList returns code strings
 * for one userCode. The trend detail queries take a projectCode, and one also takes a bookCode.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.dto.bindingNodeOperation.OperationTrendDetailDto;
import com.garraro.entity.operation.dto.workspace.OperationGraphicDesignDto;
import com.garraro.entity.operation.dto.workspace.OperatorProofreadDto;
import com.garraro.entity.operation.dto.workspace.ScheduleBookDto;
import com.garraro.entity.operation.dto.workspace.ScheduleProjectDto;
import com.garraro.entity.operation.req.workSpace.MyTaskBookReq;
import com.garraro.entity.operation.req.workSpace.MyTaskProjectReq;
import com.garraro.entity.operation.req.workSpace.OverTimeTaskBookListReq;
import com.garraro.entity.operation.req.workSpace.OverTimeTaskProjectListReq;
import com.garraro.entity.operation.req.workSpace.ScheduleReq;
import com.garraro.entity.operation.res.workSpace.OverTimeTaskBookListRes;
import com.garraro.entity.operation.res.workSpace.OverTimeTaskProjectListRes;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * operationGraphicDesign declares a raw List bound as projectCodes, so the compiler does not check
 * the element type.
 */
@Mapper
@Component
public interface WorkSpaceScheduleMapper {
    //待绑书项目列表
    List<ScheduleBookDto> scheduleBookList(@Param("req") ScheduleReq req);
    //待建云设计项目列表
    List<ScheduleProjectDto> scheduleProjectList(@Param("req") ScheduleReq req);
    //我的绑书任务
    List<ScheduleBookDto> myTaskBookList(@Param("req") MyTaskBookReq req);
    //超时任务-绑书操作列表
    List<OverTimeTaskBookListRes> overTimeTaskBookList(@Param("req") OverTimeTaskBookListReq req);
    //我的项目任务
    List<ScheduleProjectDto> myTaskProjectList(@Param("req") MyTaskProjectReq req);
    //超时任务-建云设计列表
    List<OverTimeTaskProjectListRes> overTimeTaskProjectList(@Param("req") OverTimeTaskProjectListReq req);
    //查询校对任务信息
    List<OperatorProofreadDto> operationProofread(@Param("req") ScheduleReq req);
    //获取项目列表
    List<String> getProjectList(@Param("userCode") String userCode);
    //获取项目流转进度
    List<OperationGraphicDesignDto> operationGraphicDesign(@Param("projectCodes")List projectCodes);
    //获取流转进度项目详情
    List<OperationTrendDetailDto> operationTrendProjectDetail(@Param("projectCode") String projectCode);
    //获取流转进度书籍详情
    List<OperationTrendDetailDto> operationTrendBookDetail(@Param("projectCode") String projectCode, @Param("bookCode") String bookCode);
}
