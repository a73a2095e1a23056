/*
 * Exposes process-management operations over HTTP under /process, and each one is a POST that
 * takes a JSON body. Spring binds the body to a request object and runs bean validation on it
 * because of @Valid. Only then does it call the matching ProcessService method, whose
 * ResponseParams is returned unchanged as the response body. The controller keeps no state of its
 * own and adds no logic, so all rules, lookups and errors come from the service.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.process.AddProcessReq;
import com.garraro.entity.operation.req.process.EditProcessReq;
import com.garraro.entity.operation.req.process.EditProcessStatusReq;
import com.garraro.entity.operation.req.process.ProcessDetailReq;
import com.garraro.entity.operation.req.process.ProcessFirstNodeReq;
import com.garraro.entity.operation.req.process.ProcessListReq;
import com.garraro.entity.operation.req.process.ProcessNodeFinishDetailReq;
import com.garraro.entity.operation.req.process.RelationProjectListReq;
import com.garraro.operation.server.service.ProcessService;
import com.garraro.response.ResponseParams;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程管理
 */
@RestController
@RequestMapping("/process")
public class ProcessController {

    /**
     * Spring injects the ProcessService bean here, and startup fails if none can be resolved;
     * every handler below delegates to it.
     */
    @Autowired
    private ProcessService processService;

    /**
     * If validation of the body fails, Spring rejects the request before this method runs, so the
     * service never sees an invalid request object.
     */
    @PostMapping("/processList")
    public ResponseParams processList(@RequestBody @Valid ProcessListReq req) {
        return processService.processList(req);
    }

    @PostMapping("/relationProjectList")
    public ResponseParams relationProjectList(@RequestBody @Valid RelationProjectListReq req) {
        return processService.relationProjectList(req);
    }

    @PostMapping("/editProcessStatus")
    public ResponseParams editProcessStatus(@RequestBody @Valid EditProcessStatusReq req) {
        return processService.editProcessStatus(req);
    }

    @PostMapping("/addProcess")
    public ResponseParams addProcess(@RequestBody @Valid AddProcessReq req) {
        return processService.addProcess(req);
    }

    @PostMapping("/processDetail")
    public ResponseParams processDetail(@RequestBody @Valid ProcessDetailReq req) {
        return processService.processDetail(req);
    }

    @PostMapping("/editProcess")
    public ResponseParams editProcess(@RequestBody @Valid EditProcessReq req) {
        return processService.editProcess(req);
    }

    @PostMapping("/processFirstNode")
    public ResponseParams processFirstNode(@RequestBody @Valid ProcessFirstNodeReq req) {
        return processService.processFirstNode(req);
    }

    @PostMapping("/processNodeFinishDetail")
    public ResponseParams processNodeFinishDetail(@RequestBody @Valid ProcessNodeFinishDetailReq req) {
        return processService.processNodeFinishDetail(req);
    }
}
