/*
 * Declares thirteen workspace operations, each of which takes a request object and returns a
 * ResponseParams envelope. All of them except updateOverTimeTaskStatus also take the
 * HttpServletRequest, so their implementations have the incoming request available.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.workSpace.MyTaskBookReq;
import com.garraro.entity.operation.req.workSpace.MyTaskProjectReq;
import com.garraro.entity.operation.req.workSpace.OperationTrendBookDetailReq;
import com.garraro.entity.operation.req.workSpace.OperationTrendDetailProjectReq;
import com.garraro.entity.operation.req.workSpace.OverTimeTaskBookListReq;
import com.garraro.entity.operation.req.workSpace.OverTimeTaskProjectListReq;
import com.garraro.entity.operation.req.workSpace.ScheduleReq;
import com.garraro.entity.operation.req.workSpace.TaskCensusReq;
import com.garraro.entity.operation.req.workSpace.TaskClaimReq;
import com.garraro.entity.operation.req.workSpace.UpdateOverTimeTaskStatusReq;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;

public interface WorkSpaceService {

    ResponseParams taskCensus(TaskCensusReq req,HttpServletRequest request);

    /**
     * scheduleBook and scheduleProject take the same ScheduleReq type, as do operationProofread
     * and operationGraphicDesign below.
     */
    ResponseParams scheduleBook(ScheduleReq req, HttpServletRequest request);

    ResponseParams scheduleProject(ScheduleReq req, HttpServletRequest request);

    ResponseParams operationTrendProjectDetail(OperationTrendDetailProjectReq req, HttpServletRequest request);

    ResponseParams operationTrendBookDetail(OperationTrendBookDetailReq req, HttpServletRequest request);

    ResponseParams taskClaim(TaskClaimReq req, HttpServletRequest request);

    ResponseParams myTaskBook(MyTaskBookReq req, HttpServletRequest request);

    ResponseParams myTaskProject(MyTaskProjectReq req, HttpServletRequest request);

    ResponseParams operationProofread(ScheduleReq req, HttpServletRequest request);

    ResponseParams operationGraphicDesign(ScheduleReq req, HttpServletRequest request);

    ResponseParams overTimeTaskBookList(OverTimeTaskBookListReq req, HttpServletRequest request);

    ResponseParams overTimeTaskProjectList(OverTimeTaskProjectListReq req, HttpServletRequest request);

    /**
     * This is the one operation that has no servlet request, so its implementation works from the
     * request object alone.
     */
    ResponseParams updateOverTimeTaskStatus(UpdateOverTimeTaskStatusReq req);
}
