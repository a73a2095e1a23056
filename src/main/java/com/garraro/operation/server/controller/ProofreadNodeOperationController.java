/*
 * Exposes proofreading-node operations under /proofreadNodeOperation as POST endpoints. Each
 * handler binds the JSON body to its request type, validates it through @Valid and forwards it to
 * ProofreadNodeOperationService. Most also forward the raw HttpServletRequest, while
 * editBeforeCheckBookFileList, gainCommentNum and processAssignorList pass the body alone. The
 * ResponseParams the service builds is returned as-is, so the shape of success and failure
 * responses is set there, not here.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.project.ProjectCheckReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.BookInformationDetailReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.BookInformationSettingReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.EditBeforeCheckBookFileListReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.EditBeforeCheckReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.EditBeforeDefendDetailReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.EditBeforeDefendReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.GainCommentNumReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.ProcessAssignorListReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.ReturnProjectProcessNodeReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.TaskAllocationBookListReq;
import com.garraro.entity.operation.req.proofreadNodeOperation.TaskAllocationReq;
import com.garraro.operation.server.service.ProofreadNodeOperationService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 校对节点操作
 */
@RestController
@RequestMapping("/proofreadNodeOperation")
public class ProofreadNodeOperationController {

    /**
     * Injected ProofreadNodeOperationService bean; all twelve handlers delegate to it, and nothing
     * else is shared between calls.
     */
    @Autowired
    private ProofreadNodeOperationService proofreadNodeOperationService;

    /**
     * The body type comes from the project request package rather than the proofreadNodeOperation
     * one, so the validation rules applied are the ones declared on ProjectCheckReq.
     */
    @PostMapping("/projectCheck")
    public ResponseParams projectCheck(@RequestBody @Valid ProjectCheckReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.projectCheck(req, request);
    }

    @PostMapping("/taskAllocationBookList")
    public ResponseParams taskAllocationBookList(@RequestBody @Valid TaskAllocationBookListReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.taskAllocationBookList(req, request);
    }

    @PostMapping("/taskAllocation")
    public ResponseParams taskAllocation(@RequestBody @Valid TaskAllocationReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.taskAllocation(req, request);
    }

    /**
     * The path says editBeforeDetail while the body type is EditBeforeDefendDetailReq, so clients
     * must post the fields that type declares.
     */
    @PostMapping("/editBeforeDetail")
    public ResponseParams editBeforeDetail(@RequestBody @Valid EditBeforeDefendDetailReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.editBeforeDetail(req, request);
    }

    /**
     * Only the validated body reaches the service here; no servlet request is forwarded.
     */
    @PostMapping("/editBeforeCheckBookFileList")
    public ResponseParams editBeforeCheckBookFileList(@RequestBody @Valid EditBeforeCheckBookFileListReq req) {
        return proofreadNodeOperationService.editBeforeCheckBookFileList(req);
    }

    @PostMapping("/gainCommentNum")
    public ResponseParams gainCommentNum(@RequestBody @Valid GainCommentNumReq req) {
        return proofreadNodeOperationService.gainCommentNum(req);
    }

    @PostMapping("/editBeforeDefend")
    public ResponseParams editBeforeDefend(@RequestBody @Valid EditBeforeDefendReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.editBeforeDefend(req, request);
    }

    @PostMapping("/editBeforeCheck")
    public ResponseParams editBeforeCheck(@RequestBody @Valid EditBeforeCheckReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.editBeforeCheck(req, request);
    }

    /**
     * Both the validated body and the servlet request are forwarded, so the service can combine
     * body fields with data from this HTTP call.
     */
    @PostMapping("/returnProjectProcessNode")
    public ResponseParams returnProjectProcessNode(@RequestBody @Valid ReturnProjectProcessNodeReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.returnProjectProcessNode(req, request);
    }

    @PostMapping("/bookInformationDetail")
    public ResponseParams bookInformationDetail(@RequestBody @Valid BookInformationDetailReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.bookInformationDetail(req, request);
    }

    /**
     * Follows the same pattern as bookInformationDetail: the validated body and the servlet
     * request go to the service unchanged.
     */
    @PostMapping("/bookInformationSetting")
    public ResponseParams bookInformationSetting(@RequestBody @Valid BookInformationSettingReq req, HttpServletRequest request) {
        return proofreadNodeOperationService.bookInformationSetting(req, request);
    }

    /**
     * Body-only, like gainCommentNum; Spring rejects an invalid body before delegation.
     */
    @PostMapping("/processAssignorList")
    public ResponseParams processAssignorList(@RequestBody @Valid ProcessAssignorListReq req) {
        return proofreadNodeOperationService.processAssignorList(req);
    }
}
