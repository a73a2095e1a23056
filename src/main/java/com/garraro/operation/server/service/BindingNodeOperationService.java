/*
 * Declares the service contract for binding-node operations: project task allocation, format sets
 * and parent format sets, sample and cover sample settings, cover upload, third check, and
 * per-book process moves. Every method takes one request object and returns a ResponseParams.
 * Methods that also take an HttpServletRequest receive the caller's raw request, while the others
 * work from the request object alone.
 */
package com.garraro.operation.server.service;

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
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementations must supply all twenty-eight operations.
 */
public interface BindingNodeOperationService {

    /**
     * Both the allocation detail and the allocation that follows take the servlet request, unlike
     * the format-set detail calls below.
     */
    ResponseParams projectTaskAllocationDetail(ProjectTaskAllocationDetailReq req, HttpServletRequest request);

    ResponseParams projectTaskAllocation(ProjectTaskAllocationReq req, HttpServletRequest request);

    /**
     * Body-only; the project-level format set detail has a parent counterpart,
     * projectParentFormatSetDetail, declared last.
     */
    ResponseParams projectFormatSetDetail(ProjectFormatSetDetailReq req);

    /**
     * Add, detail, edit and delete of a format set all take just the request object.
     */
    ResponseParams addFormatSet(AddFormatSetReq req);

    ResponseParams formatSetDetail(FormatSetDetailReq req);

    ResponseParams editFormatSet(EditFormatSetReq req);

    ResponseParams deleteFormatSet(DeleteFormatSetReq req);

    /**
     * Setting and check operations take the servlet request in addition to the body, alike for
     * format sets, parent format sets, samples and cover samples.
     */
    ResponseParams formatSetSetting(FormatSetSettingReq req, HttpServletRequest request);

    ResponseParams deleteParentFormatSet(DeleteParentFormatSetReq req);

    ResponseParams parentFormatSetSetting(ParentFormatSetSettingReq req, HttpServletRequest request);

    ResponseParams formatSetCheck(FormatSetCheckReq req, HttpServletRequest request);

    /**
     * Sample setting detail and delete are body-only, while sampleSetting and sampleSettingCheck
     * below also take the servlet request.
     */
    ResponseParams sampleSettingDetail(SampleSettingDetailReq req);

    ResponseParams deleteSampleSetting(DeleteSampleSettingReq req);

    ResponseParams sampleSetting(SampleSettingReq req, HttpServletRequest request);

    ResponseParams sampleSettingCheck(SampleSettingCheckReq req, HttpServletRequest request);

    ResponseParams coverSampleSettingDetail(CoverSampleSettingDetailReq req);

    ResponseParams coverSampleSetting(CoverSampleSettingReq req, HttpServletRequest request);

    ResponseParams coverSampleSettingCheck(CoverSampleSettingCheckReq req, HttpServletRequest request);

    /**
     * Cover upload detail and third check detail work from the body alone, while their write
     * counterparts, coverUpload and uploadThirdCheck, also take the servlet request.
     */
    ResponseParams coverUploadDetail(CoverUploadDetailReq req);

    ResponseParams coverUpload(CoverUploadReq req, HttpServletRequest request);

    ResponseParams thirdCheckDetail(ThirdCheckDetailReq req);

    ResponseParams uploadThirdCheck(UploadThirdCheckReq req, HttpServletRequest request);

    ResponseParams bookModuleInformation(BookModuleInformationReq req);

    /**
     * Each of the four per-book process operations, back-to-skip, reassignment and assignment,
     * split and merge, takes the servlet request as well as the body.
     */
    ResponseParams bookProcessBackToSkip(BookProcessBackToSkipReq req, HttpServletRequest request);

    ResponseParams bookProcessReassignmentAndAssignment(BookProcessReassignmentAndAssignmentReq req, HttpServletRequest request);

    ResponseParams bookProcessSplit(BookProcessSplitReq req, HttpServletRequest request);

    ResponseParams bookProcessMerge(BookProcessMergeReq req, HttpServletRequest request);

    ResponseParams projectParentFormatSetDetail(ProjectParentFormatSetDetailReq req);
}
