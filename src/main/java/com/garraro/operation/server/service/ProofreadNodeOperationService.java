/*
 * Declares twelve proofreading-node operations, all returning ResponseParams. Nine of them also
 * take the servlet request, so their implementations can read caller context such as headers or
 * session attributes. The other three get only their request object. Callers therefore handle one
 * result type, while implementations differ in what context they receive.
 */
package com.garraro.operation.server.service;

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
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;

public interface ProofreadNodeOperationService {

    ResponseParams projectCheck(ProjectCheckReq req, HttpServletRequest request);

    ResponseParams taskAllocationBookList(TaskAllocationBookListReq req, HttpServletRequest request);

    ResponseParams taskAllocation(TaskAllocationReq req, HttpServletRequest request);

    /**
     * The method name editBeforeDetail differs from its request type EditBeforeDefendDetailReq.
     * Implementations must match this exact name and signature when overriding.
     */
    ResponseParams editBeforeDetail(EditBeforeDefendDetailReq req, HttpServletRequest request);

    /**
     * This is one of three methods here that take no servlet request, along with gainCommentNum
     * and processAssignorList. They work only from the request object.
     */
    ResponseParams editBeforeCheckBookFileList(EditBeforeCheckBookFileListReq req);

    ResponseParams gainCommentNum(GainCommentNumReq req);

    ResponseParams editBeforeDefend(EditBeforeDefendReq req, HttpServletRequest request);

    ResponseParams editBeforeCheck(EditBeforeCheckReq req, HttpServletRequest request);

    ResponseParams returnProjectProcessNode(ReturnProjectProcessNodeReq req, HttpServletRequest request);

    ResponseParams bookInformationDetail(BookInformationDetailReq req, HttpServletRequest request);

    ResponseParams bookInformationSetting(BookInformationSettingReq req, HttpServletRequest request);

    ResponseParams processAssignorList(ProcessAssignorListReq req);
}
