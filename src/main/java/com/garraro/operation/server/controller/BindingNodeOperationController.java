/*
 * REST facade for binding-node work under /bindingNodeOperation. Each endpoint is a POST whose
 * JSON body is bound to a request class and checked with @Valid, then handed unchanged to
 * BindingNodeOperationService. The service's ResponseParams is returned as is. A body that fails
 * its constraints raises MethodArgumentNotValidException, so the service is never called. The
 * controller holds no state. The setting, check, upload, allocation and book-process endpoints
 * also pass the HttpServletRequest, while most detail reads and every add, edit and delete call do
 * not.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.bindingNodeOperation.AddFormatSetReq;
import com.garraro.entity.operation.req.bindingNodeOperation.BookModuleInformationReq;
import com.garraro.entity.operation.req.bindingNodeOperation.BookProcessBackToSkipReq;
import com.garraro.entity.operation.req.bindingNodeOperation.BookProcessMergeReq;
import com.garraro.entity.operation.req.bindingNodeOperation.BookProcessReassignmentAndAssignmentReq;
import com.garraro.entity.operation.req.bindingNodeOperation.BookProcessSplitReq;
import com.garraro.entity.operation.req.bindingNodeOperation.CoverSampleSettingCheckReq;
import com.garraro.entity.operation.req.bindingNodeOperation.CoverSampleSettingDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.CoverSampleSettingReq;
import com.garraro.entity.operation.req.bindingNodeOperation.CoverUploadDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.CoverUploadReq;
import com.garraro.entity.operation.req.bindingNodeOperation.DeleteFormatSetReq;
import com.garraro.entity.operation.req.bindingNodeOperation.DeleteParentFormatSetReq;
import com.garraro.entity.operation.req.bindingNodeOperation.DeleteSampleSettingReq;
import com.garraro.entity.operation.req.bindingNodeOperation.EditFormatSetReq;
import com.garraro.entity.operation.req.bindingNodeOperation.FormatSetCheckReq;
import com.garraro.entity.operation.req.bindingNodeOperation.FormatSetDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.FormatSetSettingReq;
import com.garraro.entity.operation.req.bindingNodeOperation.ParentFormatSetSettingReq;
import com.garraro.entity.operation.req.bindingNodeOperation.ProjectFormatSetDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.ProjectParentFormatSetDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.ProjectTaskAllocationDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.ProjectTaskAllocationReq;
import com.garraro.entity.operation.req.bindingNodeOperation.SampleSettingCheckReq;
import com.garraro.entity.operation.req.bindingNodeOperation.SampleSettingDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.SampleSettingReq;
import com.garraro.entity.operation.req.bindingNodeOperation.ThirdCheckDetailReq;
import com.garraro.entity.operation.req.bindingNodeOperation.UploadThirdCheckReq;
import com.garraro.operation.server.service.BindingNodeOperationService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 装帧节点操作
 */
@RestController
@RequestMapping("/bindingNodeOperation")
public class BindingNodeOperationController {

    /**
     * Field-injected sole collaborator, to which every endpoint delegates.
     */
    @Autowired
    private BindingNodeOperationService bindingNodeOperationService;

    /**
     * This only loads allocation detail, yet it also forwards the request object, unlike the other
     * detail endpoints.
     */
    @PostMapping("/projectTaskAllocationDetail")
    public ResponseParams projectTaskAllocationDetail(@RequestBody @Valid ProjectTaskAllocationDetailReq req, HttpServletRequest request) {
        return bindingNodeOperationService.projectTaskAllocationDetail(req, request);
    }

    /**
     * Allocation itself takes the validated body plus the request and sends the service's result
     * back unchanged.
     */
    @PostMapping("/projectTaskAllocation")
    public ResponseParams projectTaskAllocation(@RequestBody @Valid ProjectTaskAllocationReq req, HttpServletRequest request) {
        return bindingNodeOperationService.projectTaskAllocation(req, request);
    }

    /**
     * Project-level format-set detail. Only the body reaches the service, so header data is not
     * available to it.
     */
    @PostMapping("/projectFormatSetDetail")
    public ResponseParams projectFormatSetDetail(@RequestBody @Valid ProjectFormatSetDetailReq req) {
        return bindingNodeOperationService.projectFormatSetDetail(req);
    }

    /**
     * Adds a format set from the body alone, with no request object passed for this write.
     */
    @PostMapping("/addFormatSet")
    public ResponseParams addFormatSet(@RequestBody @Valid AddFormatSetReq req) {
        return bindingNodeOperationService.addFormatSet(req);
    }

    /**
     * Reads one format set's detail from the validated body.
     */
    @PostMapping("/formatSetDetail")
    public ResponseParams formatSetDetail(@RequestBody @Valid FormatSetDetailReq req) {
        return bindingNodeOperationService.formatSetDetail(req);
    }

    /**
     * Edits a format set and, like add and delete, carries no HttpServletRequest.
     */
    @PostMapping("/editFormatSet")
    public ResponseParams editFormatSet(@RequestBody @Valid EditFormatSetReq req) {
        return bindingNodeOperationService.editFormatSet(req);
    }

    /**
     * Deletes a format set using only the fields of DeleteFormatSetReq.
     */
    @PostMapping("/deleteFormatSet")
    public ResponseParams deleteFormatSet(@RequestBody @Valid DeleteFormatSetReq req) {
        return bindingNodeOperationService.deleteFormatSet(req);
    }

    /**
     * The format-set setting also takes the request, so the service can read header or session
     * data here.
     */
    @PostMapping("/formatSetSetting")
    public ResponseParams formatSetSetting(@RequestBody @Valid FormatSetSettingReq req, HttpServletRequest request) {
        return bindingNodeOperationService.formatSetSetting(req, request);
    }

    /**
     * Removes a parent format set from the body only, like the other delete endpoints.
     */
    @PostMapping("/deleteParentFormatSet")
    public ResponseParams deleteParentFormatSet(@RequestBody @Valid DeleteParentFormatSetReq req) {
        return bindingNodeOperationService.deleteParentFormatSet(req);
    }

    /**
     * Parent-level counterpart of formatSetSetting, with the same body-plus-request signature.
     */
    @PostMapping("/parentFormatSetSetting")
    public ResponseParams parentFormatSetSetting(@RequestBody @Valid ParentFormatSetSettingReq req, HttpServletRequest request) {
        return bindingNodeOperationService.parentFormatSetSetting(req, request);
    }

    /**
     * The format-set check receives the request alongside the validated FormatSetCheckReq.
     */
    @PostMapping("/formatSetCheck")
    public ResponseParams formatSetCheck(@RequestBody @Valid FormatSetCheckReq req, HttpServletRequest request) {
        return bindingNodeOperationService.formatSetCheck(req, request);
    }

    /**
     * Sample-setting detail read, from the body only.
     */
    @PostMapping("/sampleSettingDetail")
    public ResponseParams sampleSettingDetail(@RequestBody @Valid SampleSettingDetailReq req) {
        return bindingNodeOperationService.sampleSettingDetail(req);
    }

    /**
     * Deletes a sample setting from the body alone.
     */
    @PostMapping("/deleteSampleSetting")
    public ResponseParams deleteSampleSetting(@RequestBody @Valid DeleteSampleSettingReq req) {
        return bindingNodeOperationService.deleteSampleSetting(req);
    }

    /**
     * Saves a sample setting, forwarding the request with the body.
     */
    @PostMapping("/sampleSetting")
    public ResponseParams sampleSetting(@RequestBody @Valid SampleSettingReq req, HttpServletRequest request) {
        return bindingNodeOperationService.sampleSetting(req, request);
    }

    /**
     * Check endpoint for sample settings, with the same parameters as formatSetCheck.
     */
    @PostMapping("/sampleSettingCheck")
    public ResponseParams sampleSettingCheck(@RequestBody @Valid SampleSettingCheckReq req, HttpServletRequest request) {
        return bindingNodeOperationService.sampleSettingCheck(req, request);
    }

    /**
     * Cover-sample detail read, with no request object forwarded.
     */
    @PostMapping("/coverSampleSettingDetail")
    public ResponseParams coverSampleSettingDetail(@RequestBody @Valid CoverSampleSettingDetailReq req) {
        return bindingNodeOperationService.coverSampleSettingDetail(req);
    }

    /**
     * Cover-sample setting, taking both the body and the request.
     */
    @PostMapping("/coverSampleSetting")
    public ResponseParams coverSampleSetting(@RequestBody @Valid CoverSampleSettingReq req, HttpServletRequest request) {
        return bindingNodeOperationService.coverSampleSetting(req, request);
    }

    /**
     * Cover-sample check endpoint, shaped like the other two check endpoints.
     */
    @PostMapping("/coverSampleSettingCheck")
    public ResponseParams coverSampleSettingCheck(@RequestBody @Valid CoverSampleSettingCheckReq req, HttpServletRequest request) {
        return bindingNodeOperationService.coverSampleSettingCheck(req, request);
    }

    /**
     * Cover-upload detail read, from the body only.
     */
    @PostMapping("/coverUploadDetail")
    public ResponseParams coverUploadDetail(@RequestBody @Valid CoverUploadDetailReq req) {
        return bindingNodeOperationService.coverUploadDetail(req);
    }

    /**
     * Cover upload has no MultipartFile parameter, so any upload data travels inside the
     * CoverUploadReq JSON body.
     */
    @PostMapping("/coverUpload")
    public ResponseParams coverUpload(@RequestBody @Valid CoverUploadReq req, HttpServletRequest request) {
        return bindingNodeOperationService.coverUpload(req, request);
    }

    /**
     * Third-check detail read, from the body only.
     */
    @PostMapping("/thirdCheckDetail")
    public ResponseParams thirdCheckDetail(@RequestBody @Valid ThirdCheckDetailReq req) {
        return bindingNodeOperationService.thirdCheckDetail(req);
    }

    /**
     * Submits the third check from a validated body plus the request. As with coverUpload, no
     * multipart part is accepted.
     */
    @PostMapping("/uploadThirdCheck")
    public ResponseParams uploadThirdCheck(@RequestBody @Valid UploadThirdCheckReq req, HttpServletRequest request) {
        return bindingNodeOperationService.uploadThirdCheck(req, request);
    }

    /**
     * Book module information lookup that takes only the body.
     */
    @PostMapping("/bookModuleInformation")
    public ResponseParams bookModuleInformation(@RequestBody @Valid BookModuleInformationReq req) {
        return bindingNodeOperationService.bookModuleInformation(req);
    }

    /**
     * Book-process back-to-skip action, forwarding the request with the body.
     */
    @PostMapping("/bookProcessBackToSkip")
    public ResponseParams bookProcessBackToSkip(@RequestBody @Valid BookProcessBackToSkipReq req, HttpServletRequest request) {
        return bindingNodeOperationService.bookProcessBackToSkip(req, request);
    }

    /**
     * Reassignment and assignment share one endpoint and one request class, so the service has
     * only the body to tell them apart.
     */
    @PostMapping("/bookProcessReassignmentAndAssignment")
    public ResponseParams bookProcessReassignmentAndAssignment(@RequestBody @Valid BookProcessReassignmentAndAssignmentReq req, HttpServletRequest request) {
        return bindingNodeOperationService.bookProcessReassignmentAndAssignment(req, request);
    }

    /**
     * Splits a book process, passing both the body and the request to the service.
     */
    @PostMapping("/bookProcessSplit")
    public ResponseParams bookProcessSplit(@RequestBody @Valid BookProcessSplitReq req, HttpServletRequest request) {
        return bindingNodeOperationService.bookProcessSplit(req, request);
    }

    /**
     * Merge counterpart of bookProcessSplit, with the same parameters.
     */
    @PostMapping("/bookProcessMerge")
    public ResponseParams bookProcessMerge(@RequestBody @Valid BookProcessMergeReq req, HttpServletRequest request) {
        return bindingNodeOperationService.bookProcessMerge(req, request);
    }

    /**
     * Parent format-set detail at project level, from the body only, next to
     * projectFormatSetDetail.
     */
    @PostMapping("/projectParentFormatSetDetail")
    public ResponseParams projectParentFormatSetDetail(@RequestBody @Valid ProjectParentFormatSetDetailReq req) {
        return bindingNodeOperationService.projectParentFormatSetDetail(req);
    }
}
