/*
 * Exposes workspace queries and actions under /workSpace as POST endpoints that bind and validate
 * a JSON body and pass it to WorkSpaceService. Every handler except updateOverTimeTaskStatus also
 * passes the raw HttpServletRequest. Four endpoints, scheduleBook, scheduleProject,
 * operationProofread and operationGraphicDesign, share the ScheduleReq body type, so one set of
 * validation rules covers all four. The service's ResponseParams is returned unchanged.
 */
package com.garraro.operation.server.controller;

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
import com.garraro.operation.server.service.WorkSpaceService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 工作台
 */
@RestController
@RequestMapping("/workSpace")
public class WorkSpaceController {

    /**
     * Injected WorkSpaceService bean; every handler delegates to it, and nothing is cached between
     * requests.
     */
    @Autowired
    private WorkSpaceService workSpaceService;

    @PostMapping("/taskCensus")
    public ResponseParams taskCensus(@RequestBody @Valid TaskCensusReq req, HttpServletRequest request) {
        return workSpaceService.taskCensus(req, request);
    }

    /**
     * Uses the same body type as scheduleProject below; the path alone picks the result, since
     * both forward the identical request shape to different service methods.
     */
    @PostMapping("/scheduleBook")
    public ResponseParams scheduleBook(@RequestBody @Valid ScheduleReq req, HttpServletRequest request) {
        return workSpaceService.scheduleBook(req, request);
    }

    @PostMapping("/scheduleProject")
    public ResponseParams scheduleProject(@RequestBody @Valid ScheduleReq req, HttpServletRequest request) {
        return workSpaceService.scheduleProject(req, request);
    }

    /**
     * The project and book variants use separate request types, so each path validates its own
     * fields before reaching the service.
     */
    @PostMapping("/operationTrendProjectDetail")
    public ResponseParams operationTrendProjectDetail(@RequestBody @Valid OperationTrendDetailProjectReq req, HttpServletRequest request) {
        return workSpaceService.operationTrendProjectDetail(req, request);
    }

    @PostMapping("/operationTrendBookDetail")
    public ResponseParams operationTrendBookDetail(@RequestBody @Valid OperationTrendBookDetailReq req, HttpServletRequest request) {
        return workSpaceService.operationTrendBookDetail(req, request);
    }

    /**
     * Forwards the validated claim body with the servlet request, so the service can tie the claim
     * to data from this call.
     */
    @PostMapping("/taskClaim")
    public ResponseParams taskClaim(@RequestBody @Valid TaskClaimReq req, HttpServletRequest request) {
        return workSpaceService.taskClaim(req, request);
    }

    @PostMapping("/myTaskBook")
    public ResponseParams myTaskBook(@RequestBody @Valid MyTaskBookReq req, HttpServletRequest request) {
        return workSpaceService.myTaskBook(req, request);
    }

    @PostMapping("/myTaskProject")
    public ResponseParams myTaskProject(@RequestBody @Valid MyTaskProjectReq req, HttpServletRequest request) {
        return workSpaceService.myTaskProject(req, request);
    }

    /**
     * Reuses ScheduleReq, so a change to that type's fields or constraints alters this endpoint,
     * operationGraphicDesign and both schedule endpoints together.
     */
    @PostMapping("/operationProofread")
    public ResponseParams operationProofread(@RequestBody @Valid ScheduleReq req, HttpServletRequest request) {
        return workSpaceService.operationProofread(req, request);
    }

    @PostMapping("/operationGraphicDesign")
    public ResponseParams operationGraphicDesign(@RequestBody @Valid ScheduleReq req, HttpServletRequest request) {
        return workSpaceService.operationGraphicDesign(req, request);
    }

    /**
     * The book and project lists of over-time tasks are separate endpoints, each with its own
     * request type and service method.
     */
    @PostMapping("/overTimeTaskBookList")
    public ResponseParams overTimeTaskBookList(@RequestBody @Valid OverTimeTaskBookListReq req, HttpServletRequest request) {
        return workSpaceService.overTimeTaskBookList(req, request);
    }

    @PostMapping("/overTimeTaskProjectList")
    public ResponseParams overTimeTaskProjectList(@RequestBody @Valid OverTimeTaskProjectListReq req, HttpServletRequest request) {
        return workSpaceService.overTimeTaskProjectList(req, request);
    }

    /**
     * The only handler here that does not forward the servlet request; the service sees just the
     * validated body.
     */
    @PostMapping("/updateOverTimeTaskStatus")
    public ResponseParams updateOverTimeTaskStatus(@RequestBody @Valid UpdateOverTimeTaskStatusReq req) {
        return workSpaceService.updateOverTimeTaskStatus(req);
    }
}
