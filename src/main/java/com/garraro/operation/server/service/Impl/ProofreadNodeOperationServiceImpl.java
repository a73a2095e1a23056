/*
 * Drives the proofreading workflow: project review, book task allocation, pre-edit maintenance and
 * review, node returns, book information steps and assignee lookup. A write usually loads the
 * current book task (from-user row), closes it, and opens a next-node task with one to-user row
 * per assignee in WAITING_CLAIM. It then logs a history row with its recipients, notifies the
 * assignees through commonAddMessage, and calls commonNodeWhetherFinish to flag the project when
 * both sides are done. Codes come from AccountAndCodeService. Transactional methods roll back
 * every database write on any exception.
 */
package com.garraro.operation.server.service.Impl;

import com.alibaba.fastjson.JSONObject;
import com.garraro.constant.Constant;
import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.BookCheckInfoRef;
import com.garraro.entity.operation.BookProcessNodeFromUserRef;
import com.garraro.entity.operation.BookProcessNodeToUserRef;
import com.garraro.entity.operation.Message;
import com.garraro.entity.operation.Node;
import com.garraro.entity.operation.ProcessHistoryFromUser;
import com.garraro.entity.operation.Project;
import com.garraro.entity.operation.ProjectCheckInfoRef;
import com.garraro.entity.operation.ProjectProcessNodeFromUserRef;
import com.garraro.entity.operation.User;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookProcessNodeDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.GetBookAndProjectCodeDto;
import com.garraro.entity.operation.dto.depart.UserListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.AllocationBookListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.BookInformationDetailDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.BookProcessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeBookDetailListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeBookListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeCheckAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeDefendAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.FileDetailListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.GetBookCoverDto;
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
import com.garraro.entity.operation.res.depart.DepartUserByUserNameRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.BookInformationDetailRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.EditBeforeCheckBookFileListRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.EditBeforeDefendDetailRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.GainCommentNumRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.TaskAllocationBookListRes;
import com.garraro.operation.server.client.MyHandler;
import com.garraro.operation.server.mapper.BaseBookMapper;
import com.garraro.operation.server.mapper.BookCheckInfoRefMapper;
import com.garraro.operation.server.mapper.BookCoverMapper;
import com.garraro.operation.server.mapper.BookMapper;
import com.garraro.operation.server.mapper.BookParentFormatSetRefMapper;
import com.garraro.operation.server.mapper.BookProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.BookProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.DepartMapper;
import com.garraro.operation.server.mapper.EsEnumMapper;
import com.garraro.operation.server.mapper.MessageMapper;
import com.garraro.operation.server.mapper.MessageUserRefMapper;
import com.garraro.operation.server.mapper.NodeMapper;
import com.garraro.operation.server.mapper.ProcessHistoryFromUserMapper;
import com.garraro.operation.server.mapper.ProcessHistoryToUserMapper;
import com.garraro.operation.server.mapper.ProcessNodeMenuRefMapper;
import com.garraro.operation.server.mapper.ProcessNodeRefMapper;
import com.garraro.operation.server.mapper.ProjectBookRefMapper;
import com.garraro.operation.server.mapper.ProjectCheckInfoRefMapper;
import com.garraro.operation.server.mapper.ProjectMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessRefMapper;
import com.garraro.operation.server.mapper.UserMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.CommonService;
import com.garraro.operation.server.service.ProofreadNodeOperationService;
import com.garraro.response.ResponseParams;
import com.garraro.util.IpUtil;
import com.garraro.util.UrlUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.socket.TextMessage;

/**
 * 校对流程节点操作
 */
@Service
public class ProofreadNodeOperationServiceImpl implements ProofreadNodeOperationService {

    private static final Logger log = LoggerFactory.getLogger(ProofreadNodeOperationServiceImpl.class);

    @Autowired
    private BookProcessNodeFromUserRefMapper bookProcessNodeFromUserRefMapper;

    @Autowired
    private BookProcessNodeToUserRefMapper bookProcessNodeToUserRefMapper;

    @Autowired
    private ProjectProcessNodeFromUserRefMapper projectProcessNodeFromUserRefMapper;

    @Autowired
    private ProjectProcessNodeToUserRefMapper projectProcessNodeToUserRefMapper;

    @Autowired
    private ProjectCheckInfoRefMapper projectCheckInfoRefMapper;

    @Autowired
    private ProjectMapper projectMapper;

    @Autowired
    private ProjectBookRefMapper projectBookRefMapper;

    /**
     * Supplies every new code: task codes, history codes and message codes. Each call yields a
     * fresh value even within the same minute.
     */
    @Autowired
    private AccountAndCodeService accountAndCodeService;

    @Autowired
    private BookMapper bookMapper;

    @Autowired
    private BookCoverMapper bookCoverMapper;

    @Autowired
    private BookCheckInfoRefMapper bookCheckInfoRefMapper;

    @Autowired
    private NodeMapper nodeMapper;

    @Autowired
    private ProcessHistoryFromUserMapper processHistoryFromUserMapper;

    @Autowired
    private ProcessHistoryToUserMapper processHistoryToUserMapper;

    @Autowired
    private EsEnumMapper esEnumMapper;

    @Autowired
    private CommonService commonService;

    @Autowired
    private MessageUserRefMapper messageUserRefMapper;

    @Autowired
    private MessageMapper messageMapper;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private ProjectProcessRefMapper projectProcessRefMapper;

    @Autowired
    private ProcessNodeRefMapper processNodeRefMapper;

    /**
     * WebSocket handler that commonAddMessage uses to push each notification to a user's open
     * sessions.
     */
    @Autowired
    private MyHandler handler;

    @Autowired
    private DepartMapper departMapper;

    @Autowired
    private BaseBookMapper baseBookMapper;

    @Autowired
    private ProcessNodeMenuRefMapper processNodeMenuRefMapper;

    @Autowired
    private BookParentFormatSetRefMapper bookParentFormatSetRefMapper;


    /**
     * Saves the PROJECT-level review. When the status is FINISH, it completes the project task,
     * activates all pending project and book assignments, marks the project CHECKED, logs history
     * and notifies the first graphic-design node's assignees.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams projectCheck(ProjectCheckReq req, HttpServletRequest request) {


        ResponseParams responseParams = new ResponseParams("项目审核");

        // checkProject only tests that a project row exists. Returning early keeps the next line
        // from dereferencing a null project.
        if (!checkProject(req.getProjectCode())) {
            return responseParams.error("10001026", "参数值错误");
        }

        // Suspended projects reject node operations. The literal comes first, so a null status
        // passes instead of throwing.
        if ("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())) {
            return responseParams.error("10001026", "项目已暂停,流程节点暂不能操作");
        }

        //审核
        ProjectCheckInfoRef checkInfoDetail = projectCheckInfoRefMapper.getCheckInfoDetail(req.getProjectCode(), "PROJECT");

        // The review text is URL-decoded only when non-blank, so a blank value is stored as null.
        // The userCode request header identifies the operator here and in every method below.
        ProjectCheckInfoRef projectCheckInfoRef = ProjectCheckInfoRef.builder().
                checkType("PROJECT").
                checkStatus(req.getCheckStatus()).
                checkInfo(StringUtils.isNotBlank(req.getCheckInfo()) ? UrlUtil.urlDecode(req.getCheckInfo()) : null).
                checkFile(req.getCheckFile()).
                checkUser(request.getHeader("userCode")).
                projectCode(req.getProjectCode()).
                build();
        // There is one PROJECT review row per project: it is inserted the first time, and later
        // submissions such as DRAFT then FINISH overwrite it.
        if (null == checkInfoDetail) {
            projectCheckInfoRefMapper.insertSelective(projectCheckInfoRef);
        } else {
            projectCheckInfoRefMapper.editCheckInfo(projectCheckInfoRef);
        }

        // The status is dereferenced directly, so a missing checkStatus throws and rolls back the
        // review row written above.
        if (req.getCheckStatus().equals("FINISH")) {

            //编辑项目流程状态为已完成
            projectProcessNodeFromUserRefMapper.editStatusFinish(req.getPpnuCode());

            //激活待激活指派人任务
            projectProcessNodeToUserRefMapper.activateProjectProcessNodeToUser(req.getProjectCode());
            // Activation is keyed only by project code, so all rows waiting for the review are
            // released at once: project to-user, project from-user, book to-user, then book
            // from-user.
            projectProcessNodeFromUserRefMapper.activateProjectProcessNodeFromUser(req.getProjectCode());
            bookProcessNodeToUserRefMapper.activateBookProcessNodeToUser(req.getProjectCode());
            bookProcessNodeFromUserRefMapper.activateBookProcessNodeFromUser(req.getProjectCode());

            //编辑项目审核状态
            Project project = Project.builder().projectCode(req.getProjectCode()).checkStatus("CHECKED").build();
            // Selective update: only checkStatus is written, and other project columns keep their
            // values.
            projectMapper.updateByPrimaryKeySelective(project);

            // The device map supplies deviceIp, systemVersion, computerName and deviceMark for the
            // history row.
            Map<String, String> deviceInformation = IpUtil.getDeviceInformation(request);
            // History type is Constant.ONE for project-level entries. The return flow uses TWO for
            // graphic-design nodes, and book-level entries use THREE.
            ProcessHistoryFromUser fromUser = ProcessHistoryFromUser.builder().
                    phCode(accountAndCodeService.getSubCode(SubstanceType.PROCESSHISTORYFROMUSER)).
                    type(Constant.ONE.toString()).
                    enumCode(esEnumMapper.getEsEnumDetail("PROJECT_CHECK").getEnumCode()).
                    operationType("FINISH").
                    projectCode(req.getProjectCode()).
                    fromUser(request.getHeader("userCode")).
                    deviceIp(deviceInformation.get("deviceIp")).
                    systemVersion(deviceInformation.get("systemVersion")).
                    computerName(deviceInformation.get("computerName")).
                    deviceMark(deviceInformation.get("deviceMark")).
                    build();
            // The project may now be complete if both sides were already finished, so completion
            // is checked right after the history row.
            processHistoryFromUserMapper.insertSelective(fromUser);


            //节点是否全部完成
            commonNodeWhetherFinish(req.getProjectCode());

            //获取装帧排序第一节点
            Map<String, String> firstNodeProcess = projectProcessNodeFromUserRefMapper.getFirstNodeProjectProcessNodeToUser(req.getProjectCode());

            // Assignees are fetched before the null check, but they are only used when a first
            // graphic-design node exists.
            List<String> userCodeList = projectProcessNodeToUserRefMapper.getFirstNodeUserCodeList(req.getProjectCode());

            //发送消息
            if (null != firstNodeProcess) {
                // The new task's ppnuCode becomes the message logic code. The return flow later
                // deletes messages by that code.
                commonAddMessage(req.getProjectCode(), userCodeList, firstNodeProcess.get("ppnuCode"), firstNodeProcess.get("nodeCode"), request.getHeader("userCode"), "PROJECT", "项目审核完成,装帧第一节点");
            }
        }
        return responseParams.fillSuccess("操作成功");
    }

    /**
     * Lists the books open for allocation at the current node and adds, per book, the users
     * already assigned there and that book's earlier allocation settings.
     */
    @Override
    public ResponseParams taskAllocationBookList(TaskAllocationBookListReq req, HttpServletRequest request) {

        ResponseParams responseParams = new ResponseParams("任务分配图书列表");

        if (!checkProject(req.getProjectCode())) {
            return responseParams.error("10001026", "参数值错误");
        }

        if ("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())) {
            return responseParams.error("10001026", "项目已暂停,流程节点暂不能操作");
        }

        // The caller must hold a to-user row for this task. Without it the task has been
        // reassigned or closed, and the client is told to refresh.
        BookProcessNodeToUserRef detail = bookProcessNodeToUserRefMapper.getDetail(req.getBpnuCode(), request.getHeader("userCode"));
        if (null == detail) {
            return responseParams.error("10001026", "当前任务已失效,请刷新界面");
        }

        List<TaskAllocationBookListRes> resList = projectBookRefMapper.taskAllocationBookList(req.getProjectCode(), request.getHeader("userCode"), req.getBookCode(), req.getCurrentNodeCode());

        if (CollectionUtils.isNotEmpty(resList)) {

            List<String> bookCodeList = resList.stream().map(TaskAllocationBookListRes::getBookCode).collect(Collectors.toList());

            // One query covers all listed books, and the rows are grouped in memory instead of
            // querying per book.
            List<UserListDto> userList = bookProcessNodeToUserRefMapper.getUserByCurrentNodeCode(bookCodeList,req.getCurrentNodeCode());

            Map<String, List<UserListDto>> userMap = new HashMap<>();

            Map<String, TaskAllocationBookListRes> isTaskAllocationMap = new HashMap<>();

            // Null rows from the mapper are dropped so the getBookCode and getBpnuCode calls below
            // cannot hit a null element.
            userList.removeAll(Collections.singleton(null));

            if (CollectionUtils.isNotEmpty(userList)) {

                // groupingBy throws on a null book code, so every remaining row must carry one.
                userMap = userList.stream().collect(Collectors.groupingBy(UserListDto::getBookCode));

                List<String> bpnuCodeList = userList.stream().map(UserListDto::getBpnuCode).collect(Collectors.toList());

                List<TaskAllocationBookListRes> isTaskAllocationList = bookProcessNodeFromUserRefMapper.getIsTaskAllocationByCode(bpnuCodeList);

                // toMap throws IllegalStateException if two allocation rows share a book code, so
                // at most one earlier allocation per book is expected.
                isTaskAllocationMap = isTaskAllocationList.stream().collect(Collectors.toMap(TaskAllocationBookListRes::getBookCode, res -> res));
            }

            // Books with no assigned users keep a null userList, and their bpnuCode, finishWay and
            // remark stay as the list query set them.
            for (TaskAllocationBookListRes res : resList) {

                res.setUserList(userMap.get(res.getBookCode()));

                TaskAllocationBookListRes taskAllocationBookListRes = isTaskAllocationMap.get(res.getBookCode());

                if (null != taskAllocationBookListRes) {
                    res.setBpnuCode(taskAllocationBookListRes.getBpnuCode());
                    res.setFinishWay(taskAllocationBookListRes.getFinishWay());
                    res.setRemark(taskAllocationBookListRes.getRemark());
                }
            }
        }

        return responseParams.fillSuccess(resList);
    }

    /**
     * Saves or finishes task allocation for the listed books. FINISH closes the current task, logs
     * history for the first book's assignees, checks project completion and creates claimable
     * tasks. Any other operation type stores WAITING_ACTIVATE drafts.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams taskAllocation(TaskAllocationReq req, HttpServletRequest request) {

        ResponseParams responseParams = new ResponseParams("任务分配");
        List<AllocationBookListDto> allocationBookList = req.getAllocationBookList();

        if (CollectionUtils.isEmpty(allocationBookList)) {
            return responseParams.error("10001026", "参数错误");
        }

        // The task is looked up by code alone, with no check on the caller.
        BookProcessNodeFromUserRef detail = bookProcessNodeFromUserRefMapper.getDetail(req.getBpnuCode());
        if (null == detail) {
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }

        if (req.getOperationType().equals("FINISH")) {

            // Only the first book is validated and recorded in history. Other books without
            // assignees are filtered out later in commonTaskAllocation.
            AllocationBookListDto allocationBook = allocationBookList.get(0);

            if (CollectionUtils.isEmpty(allocationBook.getUserCodeList())) {
                return responseParams.error("10001026", "请选择流程指派人");
            }

            // The current allocation task is closed before new tasks are written, inside the same
            // transaction.
            bookProcessNodeFromUserRefMapper.editStatusBookProcessNodeFromUser(req.getBpnuCode());

            List<ProcessHistoryFromUser> fromUserList = new ArrayList<>();

            // An unknown node code makes this dereference throw, which rolls back the status
            // change above.
            String enumCode = nodeMapper.getNodeDetailByCode(detail.getNodeCode()).getEnumCode();

            //当前节点码的图书编码,项目编码
            GetBookAndProjectCodeDto bookAndProjectCode = bookProcessNodeFromUserRefMapper.getBookAndProjectCode(req.getBpnuCode());

            Map<String, String> deviceInformation = IpUtil.getDeviceInformation(request);

            // This phCode links the single from-user history row to the to-user history rows saved
            // just below.
            String phCode = accountAndCodeService.getSubCode(SubstanceType.PROCESSHISTORYFROMUSER);
            ProcessHistoryFromUser fromUser = ProcessHistoryFromUser.builder().
                    phCode(phCode).
                    enumCode(enumCode).
                    type(Constant.THREE.toString()).
                    operationType("FINISH").
                    projectCode(bookAndProjectCode.getProjectCode()).
                    bookCode(allocationBook.getBookCode()).
                    fromUser(request.getHeader("userCode")).
                    deviceIp(deviceInformation.get("deviceIp")).
                    systemVersion(deviceInformation.get("systemVersion")).
                    computerName(deviceInformation.get("computerName")).
                    deviceMark(deviceInformation.get("deviceMark")).
                    build();

            fromUserList.add(fromUser);
            // Only the first book's assignees become history recipients, for example two users
            // give two rows under one phCode.
            processHistoryToUserMapper.batchSaveProcessHistoryToUser(allocationBook.getUserCodeList(),phCode);

            processHistoryFromUserMapper.batchSaveProcessHistoryFromUser(fromUserList);

            //节点是否全部完成
            commonNodeWhetherFinish(bookAndProjectCode.getProjectCode());

            // Both branches share commonTaskAllocation. The branch only decides whether the close,
            // history and completion steps run first.
            commonTaskAllocation(req, request, detail);

        } else {
            commonTaskAllocation(req, request, detail);
        }

        return responseParams.fillSuccess("任务分配成功");
    }

    /**
     * Read-only detail for the pre-edit screen. Project checks apply only when the book belongs to
     * a project, so a standalone book skips straight to the task check.
     */
    @Override
    public ResponseParams editBeforeDetail(EditBeforeDefendDetailReq req, HttpServletRequest request) {

        ResponseParams responseParams = new ResponseParams("编前信息详情");

        String projectCode = projectBookRefMapper.getProjectCodeByBookCode(req.getBookCode());
        if (StringUtils.isNotBlank(projectCode)) {
            if (!checkProject(projectCode)) {
                return responseParams.error("10001026", "参数值错误");
            }

            if ("SUSPEND".equals(projectMapper.getProjectDetail(projectCode).getStatus())) {
                return responseParams.error("10001026", "项目已暂停,流程节点暂不能操作");
            }
        }

        // The caller must hold a to-user row for this task; otherwise the task is treated as
        // expired.
        BookProcessNodeToUserRef detail = bookProcessNodeToUserRefMapper.getDetail(req.getBpnuCode(), request.getHeader("userCode"));
        if (null == detail) {
            return responseParams.error("10001026", "当前任务已失效,请刷新界面");
        }

        // The request's node and book type select which file list, comments and process code the
        // shared builder returns.
        EditBeforeDefendDetailRes res = commonGetEditBefore(req.getBookCode(), req.getCurrentNodeCode(), req.getBookTypeCode());

        return responseParams.fillSuccess(res);
    }

    @Override
    public ResponseParams editBeforeCheckBookFileList(EditBeforeCheckBookFileListReq req) {

        ResponseParams responseParams = new ResponseParams("编前信息审核完成对应图书文件");

        // A missing task yields an empty list instead of an error.
        BookProcessNodeFromUserRef detail = bookProcessNodeFromUserRefMapper.getDetail(req.getBpnuCode());

        List<EditBeforeCheckBookFileListRes> resList = new ArrayList<>();

        if (null != detail) {

            // The book, node and book type of the stored task pick the files, so the client only
            // needs to send the task code.
            resList = bookProcessNodeFromUserRefMapper.getEditBeforeCheckBookFileList(detail.getBookCode(),detail.getNodeCode(),detail.getBookType());

        }

        return responseParams.fillSuccess(resList);
    }

    @Override
    public ResponseParams gainCommentNum(GainCommentNumReq req) {

        ResponseParams responseParams = new ResponseParams("查询批注数量");

        // The whole request goes to the mapper as query criteria, and the count is returned as
        // given.
        Integer commentByCode = bookCoverMapper.getCommentByCode(req);

        GainCommentNumRes gainCommentNumRes = new GainCommentNumRes();

        gainCommentNumRes.setCommentNum(commentByCode);

        return responseParams.fillSuccess(gainCommentNumRes);
    }

    /**
     * Saves pre-edit maintenance. FINISH closes the task, opens an EDIT_BEFORE_DEFEND task at the
     * next node, relinks format-set rows to it, and checks project completion. Page and stamp
     * figures and the optional review are written for either operation type.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams editBeforeDefend(EditBeforeDefendReq req, HttpServletRequest request) {

        ResponseParams responseParams = new ResponseParams("编前信息维护");

        BookProcessNodeFromUserRef fromDetail = bookProcessNodeFromUserRefMapper.getDetail(req.getBpnuCode());
        if (null == fromDetail) {
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }

        // Stays empty unless FINISH creates a next-node task. A blank value skips the relinking
        // below.
        String bpnuCode = "";

        if (req.getOperationType().equals("FINISH")) {

            // Closes the current task and, if a next node is given, opens the new task for the
            // listed users and returns its code.
            bpnuCode = commonAddBookProcess(req.getBpnuCode(), "EDIT_BEFORE_DEFEND", req.getNextNodeCode(), req.getUserCodeList(), req.getBookCode(), fromDetail, request.getHeader("userCode"), "编前信息维护完成,下一节点",req.getRewardCoefficient(),req.getTaskTimeLimit());

            // No page range is recorded for this history entry.
            commonAddProcessHistoryFromUser(req.getBpnuCode(), fromDetail.getNodeCode(), "FINISH", null, request.getHeader("userCode"), req.getUserCodeList(), request);

            //节点是否完成
            GetBookAndProjectCodeDto bookAndProjectCode = bookProcessNodeFromUserRefMapper.getBookAndProjectCode(req.getBpnuCode());

            commonNodeWhetherFinish(bookAndProjectCode.getProjectCode());

        }

        List<EditBeforeBookListDto> editBeforeBookList = req.getEditBeforeBookList();

        if (CollectionUtils.isNotEmpty(editBeforeBookList)) {

            // Format-set rows are repointed only when a new task exists, so a draft save leaves
            // them on the old task.
            if (StringUtils.isNotBlank(bpnuCode)) {

                List<String> baseBookCodeList = editBeforeBookList.stream().map(EditBeforeBookListDto::getBaseBookCode).collect(Collectors.toList());

                List<String> bpjfCodeList = bookParentFormatSetRefMapper.getBpjfCodeList(baseBookCodeList);

                if (CollectionUtils.isNotEmpty(bpjfCodeList)) {
                    bookParentFormatSetRefMapper.updateBpnuCodeByBpjfCodeList(bpjfCodeList, bpnuCode);
                }

            }

            // Each entry updates the book's row for that book type, keyed by the request's book
            // code.
            editBeforeBookList.stream().forEach(book -> bookMapper.updateBookDetail(req.getBookCode(), book.getBookType(), book.getPageNum(),book.getStampNum(),book.getDegreeOfDifficulty()));

            // Totals across entries go to the base book. For example, pages 120 and 80 with stamps
            // 3.5 and 2.25 give 200 and 5.75. A null page or stamp value throws.
            Integer sumPageNum = 0;
            BigDecimal sumStampNum = new BigDecimal(0);

            for (EditBeforeBookListDto dto : editBeforeBookList) {
                sumPageNum = sumPageNum + dto.getPageNum();
                sumStampNum = sumStampNum.add(dto.getStampNum());
            }

            baseBookMapper.editBaseBook(req.getBookCode(), null, sumStampNum, sumPageNum, null);

        }

        //信息维护审核
        if (StringUtils.isNotBlank(req.getEditBeforeDefendCheckInfo()) || StringUtils.isNotBlank(req.getEditBeforeDefendCheckFile())) {

            commonAddCheck(req.getBookCode(), "EDIT_BEFORE_DEFEND", req.getOperationType(), req.getEditBeforeDefendCheckInfo(), req.getEditBeforeDefendCheckFile(), request.getHeader("userCode"), fromDetail.getNodeCode());

        }

        return responseParams.fillSuccess("编前信息维护成功");
    }

    /**
     * Finishes the pre-edit review by splitting the book into one next-node task per detail entry,
     * each with its own book type, base books, page range and assignees. It then marks the base
     * book split, logs history and checks project completion. A review note is saved for either
     * operation type.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams editBeforeCheck(EditBeforeCheckReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("编前信息审核");

        BookProcessNodeFromUserRef fromDetail = bookProcessNodeFromUserRefMapper.getDetail(req.getBpnuCode());
        if (null == fromDetail) {
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }

        if (req.getOperationType().equals("FINISH")) {

            List<EditBeforeBookDetailListDto> editBeforeBookDetailList = req.getEditBeforeBookDetailList();

            // FINISH needs at least one split entry, and this check runs before any write.
            if (CollectionUtils.isEmpty(editBeforeBookDetailList)) {
                return responseParams.error("10001026", "参数错误");
            }

            // The current task is closed even when no next node is given, in which case no split
            // tasks are created.
            bookProcessNodeFromUserRefMapper.editStatusBookProcessNodeFromUser(req.getBpnuCode());

            if (StringUtils.isNotBlank(req.getNextNodeCode())) {

                List<BookProcessNodeFromUserRef> fromUserList = new ArrayList<>();
                List<BookProcessNodeToUserRef> toUserList = new ArrayList<>();
                List<String> userList = new ArrayList<>();

                for (EditBeforeBookDetailListDto detail : editBeforeBookDetailList) {

                    List<String> userCodeList = detail.getUserCodeList();

                    // Each entry gets its own task code, so its assignees, message and format-set
                    // rows attach only to that split.
                    String bpnuCode = accountAndCodeService.getSubCode(SubstanceType.BOOKPROCESSNODEFROMUSER);

                    // The page range is stored as text starting at 1, so pageNum 150 becomes
                    // "1~150". isWhetherRead is NO when a time limit is set and YES otherwise.
                    BookProcessNodeFromUserRef bookProcessNodeFromUserRef = BookProcessNodeFromUserRef.builder().
                            bpnuCode(bpnuCode).
                            bookCode(req.getBookCode()).
                            bookType(detail.getBookType()).
                            baseBookCode(detail.getBaseBookCode()).
                            pageNum("1~" + detail.getPageNum()).
                            ppCode(fromDetail.getPpCode()).
                            nodeCode(req.getNextNodeCode()).
                            fromUserCode(request.getHeader("userCode")).
                            status("WAITING_CLAIM").
                            processNodeType("EDIT_BEFORE").
                            rewardCoefficient(detail.getRewardCoefficient()).
                            taskTimeLimit(detail.getTaskTimeLimit()).
                            isWhetherRead(null != detail.getTaskTimeLimit() ? "NO" : "YES").
                            build();

                    fromUserList.add(bookProcessNodeFromUserRef);
                    // A null assignee list on an entry throws here and rolls back the whole
                    // review.
                    userCodeList.stream().forEach(userCode -> {

                        BookProcessNodeToUserRef bookProcessNodeToUserRef = BookProcessNodeToUserRef.builder().
                                bpnuCode(bpnuCode).toUserCode(userCode).status("WAITING_CLAIM").
                                build();
                        toUserList.add(bookProcessNodeToUserRef);
                    });

                    // Assignees of all entries are collected for one history row covering the
                    // split.
                    userList.addAll(userCodeList);

                    //发送指派人消息
                    commonAddMessage(req.getBookCode(), userCodeList, bpnuCode, req.getNextNodeCode(), request.getHeader("userCode"), "BOOK", "编前信息审核完成,下一节点");

                    // An entry's base book code may list several codes separated by commas, and
                    // each is looked up.
                    List<String> bpjfCodeList = bookParentFormatSetRefMapper.getBpjfCodeList(Arrays.asList(detail.getBaseBookCode().split(",")));

                    if (CollectionUtils.isNotEmpty(bpjfCodeList)) {
                        bookParentFormatSetRefMapper.updateBpnuCodeByBpjfCodeList(bpjfCodeList, bpnuCode);
                    }

                }

                // Duplicates are removed so a user assigned to several splits gets one history
                // recipient row. First occurrences keep their order.
                if (CollectionUtils.isNotEmpty(userList)) {
                    userList = userList.stream().distinct().collect(Collectors.toList());
                }

                // Tasks and assignee rows are inserted in two batches after the loop, while
                // messages were already sent inside it.
                bookProcessNodeFromUserRefMapper.batchAddBookProcessNodeFromUser(fromUserList);

                bookProcessNodeToUserRefMapper.batchAddBookProcessNodeToUser(toUserList);

                // Marks the base book as split so it is not treated as one undivided task
                // afterwards.
                baseBookMapper.editBaseBookIsSplit(req.getBookCode());

                //流程操作人插入  知道哪个指派人指向哪个流程操作人
                commonAddProcessHistoryFromUser(req.getBpnuCode(), fromDetail.getNodeCode(), "FINISH", null, request.getHeader("userCode"), userList, request);

                //节点是否完成
                GetBookAndProjectCodeDto bookAndProjectCode = bookProcessNodeFromUserRefMapper.getBookAndProjectCode(req.getBpnuCode());

                // The project code comes from the closed task, so completion is checked for the
                // project that owns this book.
                commonNodeWhetherFinish(bookAndProjectCode.getProjectCode());
            }
        }

        //信息维护审核
        if (StringUtils.isNotBlank(req.getEditBeforeCheckInfo()) || StringUtils.isNotBlank(req.getEditBeforeCheckFile())) {

            // The review type is fixed to EDIT_BEFORE, so repeated submissions update one row per
            // book.
            commonAddCheck(req.getBookCode(), "EDIT_BEFORE", req.getOperationType(), req.getEditBeforeCheckInfo(), req.getEditBeforeCheckFile(), request.getHeader("userCode"), fromDetail.getNodeCode());

        }

        return responseParams.fillSuccess("编前信息审核成功");
    }

    /**
     * Sends a task back to an earlier node. Project and graphic-design tasks use the project
     * tables, and any other operation type uses the book tables. The current task is marked
     * returned, its messages are deleted, a WAITING_CLAIM task is created at the return node, and
     * history and messages go to the chosen users.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams returnProjectProcessNode(ReturnProjectProcessNodeReq req, HttpServletRequest request) {

        ResponseParams responseParams = new ResponseParams("节点退回修改");

        Node nodeDetail = nodeMapper.getNodeDetailByCode(req.getCurrentNode());

        // Only an explicit NO blocks a return, and an unknown node code is allowed through.
        if (null != nodeDetail && nodeDetail.getIsReturn().equals("NO")) {
            return responseParams.error("10001026", "操作失败,该流程节点不允许退回");
        }

        //人员列表
        List<String> userCodeList = req.getUserCodeList();

        // Assignees are required because the new task at the return node would otherwise have no
        // one to claim it.
        if (CollectionUtils.isEmpty(userCodeList)) {
            return responseParams.error("10001026", "指派人不能为空");
        }

        // Exactly these two values select the project tables, and every other value, including
        // unknown ones, follows the book branch.
        if (req.getOperationType().equals("PROJECT") || req.getOperationType().equals("GRAPHIC_DESIGN")) {
            // In this branch logicCode is a project task code.
            ProjectProcessNodeFromUserRef detail = projectProcessNodeFromUserRefMapper.getDetail(req.getLogicCode());
            if (null == detail) {
                return responseParams.error("10001026", "任务不存在，请刷新页面后再试");
            }

            //编辑项目流程节点状态
            projectProcessNodeFromUserRefMapper.editProjectProcessNodeFromUser(req.getLogicCode());

            // Both the task and its assignee rows change state, so the returned task drops out of
            // the assignees' lists.
            projectProcessNodeToUserRefMapper.editProjectProcessNodeToUser(req.getLogicCode());

            //删除原消息
            messageUserRefMapper.deleteMessageUser(req.getLogicCode());

            messageMapper.deleteMessage(req.getLogicCode());

            //生成新退回项目流程节点
            String ppnuCode = accountAndCodeService.getSubCode(SubstanceType.PROJECTPROCESSNODEFROMUSER);


            // The new task keeps the process (ppCode) of the returned one but points at the chosen
            // return node.
            ProjectProcessNodeFromUserRef fromUser = ProjectProcessNodeFromUserRef.builder().
                    ppnuCode(ppnuCode).
                    ppCode(detail.getPpCode()).
                    nodeCode(req.getReturnNodeCode()).
                    fromUserCode(request.getHeader("userCode")).
                    status("WAITING_CLAIM").
                    build();

            projectProcessNodeFromUserRefMapper.insertSelective(fromUser);

            projectProcessNodeToUserRefMapper.batchAddProjectProcessNodeToUser(userCodeList, ppnuCode, "WAITING_CLAIM");

            //流程操作人表

            String phCode = accountAndCodeService.getSubCode(SubstanceType.PROCESSHISTORYFROMUSER);

            Map<String, String> deviceInformation = IpUtil.getDeviceInformation(request);

            // The returned task's code is stored in bpnuCode even for project tasks. The node's
            // enum code is null when the node is unknown.
            ProcessHistoryFromUser from = ProcessHistoryFromUser.builder().
                    phCode(phCode).
                    enumCode(null != nodeDetail ? nodeDetail.getEnumCode() : null).
                    bpnuCode(req.getLogicCode()).
                    operationType("RETURN").
                    projectCode(req.getProjectCode()).
                    fromUser(request.getHeader("userCode")).
                    deviceIp(deviceInformation.get("deviceIp")).
                    systemVersion(deviceInformation.get("systemVersion")).
                    computerName(deviceInformation.get("computerName")).
                    deviceMark(deviceInformation.get("deviceMark")).
                    build();
            // PROJECT returns also set the project's review status to RETURNED. Graphic-design
            // returns only log history with type TWO.
            if (req.getOperationType().equals("PROJECT")) {
                from.setType(Constant.ONE.toString());
                //编辑项目审核状态为退回修改
                projectMapper.updateStatus(req.getProjectCode(), "", "RETURNED");
            } else {
                from.setType(Constant.TWO.toString());
            }

            processHistoryFromUserMapper.insertSelective(from);

            // Each chosen user becomes a history recipient under the same phCode.
            processHistoryToUserMapper.batchSaveProcessHistoryToUser(userCodeList, phCode);

            // The project code is resolved through the returned task's process, so the message
            // names the project.
            commonAddMessage(projectProcessRefMapper.getDetailByCode(detail.getPpCode()).getProjectCode(),userCodeList,ppnuCode,req.getReturnNodeCode(), request.getHeader("userCode"),"PROJECT","项目类节点流程退回");

        } else {

            // In this branch logicCode is a book task code.
            BookProcessNodeFromUserRef detail = bookProcessNodeFromUserRefMapper.getDetail(req.getLogicCode());
            if (null == detail) {
                return responseParams.error("10001026", "任务不存在，请刷新页面后再试");
            }

            //编辑当前节点状态为退回修改
            bookProcessNodeFromUserRefMapper.editFromUserStatus(req.getLogicCode());
            // Marks the assignee rows of the returned task alongside the task itself.
            bookProcessNodeToUserRefMapper.editToUserStatus(req.getLogicCode());

            //删除原消息
            messageUserRefMapper.deleteMessageUser(req.getLogicCode());
            messageMapper.deleteMessage(req.getLogicCode());

            String bpnuCode = accountAndCodeService.getSubCode(SubstanceType.BOOKPROCESSNODEFROMUSER);

            //生成新退回指派人图书流程节点
            BookProcessNodeFromUserRef fromUser = BookProcessNodeFromUserRef.builder().bpnuCode(bpnuCode).bookCode(detail.getBookCode()).bookType(detail.getBookType()).baseBookCode(detail.getBaseBookCode()).pageNum(detail.getPageNum()).ppCode(detail.getPpCode()).nodeCode(req.getReturnNodeCode()).fromUserCode(request.getHeader("userCode")).status("WAITING_CLAIM").build();

            // The new task copies book, book type, base book, page range and process from the
            // returned one. It sets no node type, reward or time limit.
            bookProcessNodeFromUserRefMapper.insertSelective(fromUser);

            List<BookProcessNodeToUserRef> toUserList = new ArrayList<>();
            // One WAITING_CLAIM assignee row is created per chosen user, for example three users
            // give three rows.
            userCodeList.forEach(userCode -> {
                BookProcessNodeToUserRef toUser = BookProcessNodeToUserRef.builder().bpnuCode(bpnuCode).toUserCode(userCode).status("WAITING_CLAIM").build();
                toUserList.add(toUser);
            });
            bookProcessNodeToUserRefMapper.batchAddBookProcessNodeToUser(toUserList);

            // The history row keeps the returned task's page range and lists the chosen users as
            // recipients.
            commonAddProcessHistoryFromUser(req.getLogicCode(), detail.getNodeCode(), "RETURN",detail.getPageNum(), request.getHeader("userCode"), userCodeList, request);

            // The message points to the new task so the recipients can open it directly.
            commonAddMessage(detail.getBookCode(),userCodeList,bpnuCode,req.getReturnNodeCode(),request.getHeader("userCode"),"BOOK","图书类节点退回");

        }

        return responseParams.fillSuccess("操作成功");
    }

    /**
     * Read-only view combining the pre-edit details with the book's review assessments and its
     * task list, behind the same project and task checks as editBeforeDetail.
     */
    @Override
    public ResponseParams bookInformationDetail(BookInformationDetailReq req, HttpServletRequest request) {

        ResponseParams responseParams = new ResponseParams("图书信息详情");

        String projectCode = projectBookRefMapper.getProjectCodeByBookCode(req.getBookCode());
        if (StringUtils.isNotBlank(projectCode)) {
            if (!checkProject(projectCode)) {
                return responseParams.error("10001026", "参数值错误");
            }

            if ("SUSPEND".equals(projectMapper.getProjectDetail(projectCode).getStatus())) {
                return responseParams.error("10001026", "项目已暂停,流程节点暂不能操作");
            }
        }

        BookProcessNodeToUserRef detail = bookProcessNodeToUserRefMapper.getDetail(req.getBpnuCode(), request.getHeader("userCode"));
        if (null == detail) {
            return responseParams.error("10001026", "当前任务已失效,请刷新界面");
        }

        BookInformationDetailRes res = new BookInformationDetailRes();

        //获取编前审核与编前维护详情
        EditBeforeDefendDetailRes editBefore = commonGetEditBefore(req.getBookCode(), req.getCurrentNodeCode(), req.getBookTypeCode());

        // Properties with matching names and types are copied into the response, and the
        // assessment and process list fields are filled afterwards.
        BeanUtils.copyProperties(editBefore, res);

        //获取图书信息审核评估
        List<BookInformationDetailDto> detailList = bookCheckInfoRefMapper.getBookInformationDetailAssess(req.getBookCode());

        res.setRemarkAssess(detailList);

        //流程列表
        List<BookProcessDto> bookProcessList = bookProcessNodeFromUserRefMapper.getBookProcessListByCode(req.getBookCode(), req.getBookTypeCode());

        res.setBookProcessList(bookProcessList);

        return responseParams.fillSuccess(res);
    }

    /**
     * Finishes or saves a book information step. FINISH closes the task, opens the next-node task
     * without a node type and checks project completion. Format-set relinking and the optional
     * review run for both operation types.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams bookInformationSetting(BookInformationSettingReq req, HttpServletRequest request) {

        ResponseParams responseParams = new ResponseParams("图书信息操作");

        BookProcessNodeFromUserRef fromDetail = bookProcessNodeFromUserRefMapper.getDetail(req.getBpnuCode());
        if (null == fromDetail) {
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }

        // Holds the new task's code after a FINISH with a next node, and the empty string
        // otherwise.
        String bpnuCode = "";

        if (req.getOperationType().equals("FINISH")) {

            bpnuCode = commonAddBookProcess(req.getBpnuCode(), null, req.getNextNodeCode(), req.getUserCodeList(), req.getBookCode(), fromDetail, request.getHeader("userCode"), "图书信息操作完成,下一节点",req.getRewardCoefficient(),req.getTaskTimeLimit());

            // The closed task's page range is recorded in history, unlike the maintenance step
            // which records none.
            commonAddProcessHistoryFromUser(req.getBpnuCode(), fromDetail.getNodeCode(), "FINISH", fromDetail.getPageNum(), request.getHeader("userCode"), req.getUserCodeList(), request);

            //节点是否完成
            GetBookAndProjectCodeDto bookAndProjectCode = bookProcessNodeFromUserRefMapper.getBookAndProjectCode(req.getBpnuCode());

            commonNodeWhetherFinish(bookAndProjectCode.getProjectCode());

        }

        // Runs for either operation type with the bpnuCode set above. A null base book code on the
        // task throws here.
        List<String> bpjfCodeList = bookParentFormatSetRefMapper.getBpjfCodeList(Arrays.asList(fromDetail.getBaseBookCode().split(",")));

        if (CollectionUtils.isNotEmpty(bpjfCodeList)) {
            bookParentFormatSetRefMapper.updateBpnuCodeByBpjfCodeList(bpjfCodeList, bpnuCode);
        }

        //审核
        if (StringUtils.isNotBlank(req.getCheckInfo()) || StringUtils.isNotBlank(req.getCheckFile())) {

            // The current task code is used as the review type, so each task keeps its own review
            // row.
            commonAddCheck(req.getBookCode(), req.getBpnuCode(), req.getOperationType(), req.getCheckInfo(), req.getCheckFile(), request.getHeader("userCode"), fromDetail.getNodeCode());

        }

        return responseParams.fillSuccess("图书信息操作成功");
    }

    /**
     * Returns candidate assignees for a node, grouped by department. Users who already hold the
     * node's role for its menu are flagged TRUE.
     */
    @Override
    public ResponseParams processAssignorList(ProcessAssignorListReq req) {

        ResponseParams responseParams = new ResponseParams("流程指派人列表");

        // Without departments there is nothing to search, so an empty list is an error.
        if (CollectionUtils.isEmpty(req.getDepartCodeList())) {
            return responseParams.error("10001026", "参数错误");
        }

        // The node's menu code narrows the role lookup to users already entitled to this node.
        String menuCode = processNodeMenuRefMapper.getMenuCode(req.getNodeCode());

        //已指派人编码列表
        List<String> userCodeList = nodeMapper.getRoleUserCodeList(req.getNodeCode(), menuCode);

        // The keyword arrives URL-encoded, and a blank one becomes null so the user search is not
        // filtered by name.
        req.setKeyWord(StringUtils.isNotBlank(req.getKeyWord()) ? UrlUtil.urlDecode(req.getKeyWord()) : null);

        List<DepartUserByUserNameRes> userList = departMapper.departUserByUserName(req.getKeyWord(), req.getDepartCodeList());

        if (CollectionUtils.isNotEmpty(userList)) {
            if (CollectionUtils.isNotEmpty(userCodeList)) {

                userList.stream().forEach(user -> {
                    // The total load is book tasks plus project tasks, for example 3 + 2 gives 5.
                    // It is set only when the role list is non-empty.
                    user.setTaskCount(user.getBookTaskCount() + user.getProjectTaskCount());
                    if (userCodeList.contains(user.getUserCode())) {
                        user.setWhetherOperation("TRUE");
                    }
                });
            }

            // With users found the payload is a map from department code to users; otherwise the
            // empty or null list is returned as is.
            Map<String, List<DepartUserByUserNameRes>> userMap = userList.stream().collect(Collectors.groupingBy(DepartUserByUserNameRes::getDepartCode));

            return responseParams.fillSuccess(userMap);
        }

        return responseParams.fillSuccess(userList);
    }

    /**
     * Keeps one review row per book and review type. Any operation type other than FINISH stores
     * DRAFT, and nodeCode is written only when the row is first inserted.
     */
    public void commonAddCheck(String bookCode, String checkType, String operationType, String checkInfo, String checkFile, String userCode, String nodeCode) {
        BookCheckInfoRef detail = bookCheckInfoRefMapper.getDetailByCode(bookCode, checkType);
        if (null != detail) {
            // Updating overwrites the text, file and reviewer but leaves the original node code in
            // place.
            bookCheckInfoRefMapper.editBookCheckInfoRef(bookCode, checkType, operationType.equals("FINISH") ? "FINISH" : "DRAFT", StringUtils.isNotBlank(checkInfo) ? UrlUtil.urlDecode(checkInfo) : null, checkFile, userCode);
        } else {

            BookCheckInfoRef bookCheckInfoRef = BookCheckInfoRef.builder().bookCode(bookCode).nodeCode(nodeCode).checkType(checkType).checkFile(checkFile).checkInfo(StringUtils.isNotBlank(checkInfo) ? UrlUtil.urlDecode(checkInfo) : null).checkUser(userCode).
                    build();
            if (operationType.equals("FINISH")) {
                bookCheckInfoRef.setCheckStatus("FINISH");
            } else {
                bookCheckInfoRef.setCheckStatus("DRAFT");
            }

            bookCheckInfoRefMapper.insertSelective(bookCheckInfoRef);
        }
    }

    /**
     * Always closes the current task. Only when a next node is given does it create the next task
     * with one WAITING_CLAIM row per user and notify them. Returns the new code, or the empty
     * string when no task was created.
     */
    public String commonAddBookProcess(String bpnuCode, String processNodeType, String nextNodeCode, List<String> userCodeList, String bookCode, BookProcessNodeFromUserRef fromDetail, String userCode, String messageType,BigDecimal rewardCoefficient,Date taskTimeLimit) {

        bookProcessNodeFromUserRefMapper.editStatusBookProcessNodeFromUser(bpnuCode);

        String newBpnuCode = "";

        if (StringUtils.isNotBlank(nextNodeCode)) {

            newBpnuCode = accountAndCodeService.getSubCode(SubstanceType.BOOKPROCESSNODEFROMUSER);

            BookProcessNodeFromUserRef bookProcessNodeFromUserRef = BookProcessNodeFromUserRef.builder().
                    bpnuCode(newBpnuCode).
                    bookCode(bookCode).
                    ppCode(fromDetail.getPpCode()).
                    nodeCode(nextNodeCode).
                    fromUserCode(userCode).
                    bookType(fromDetail.getBookType()).
                    pageNum(fromDetail.getPageNum()).
                    baseBookCode(fromDetail.getBaseBookCode()).
                    status("WAITING_CLAIM").
                    rewardCoefficient(rewardCoefficient).
                    taskTimeLimit(taskTimeLimit).
                    isWhetherRead(null != taskTimeLimit ? "NO" : "YES").
                    build();

            // A blank node type leaves the field unset, as bookInformationSetting does by passing
            // null.
            if (StringUtils.isNotBlank(processNodeType)) {
                bookProcessNodeFromUserRef.setProcessNodeType(processNodeType);
            }

            List<BookProcessNodeToUserRef> bookProcessNodeToUserList = new ArrayList<>();

            // The user list must be non-null whenever a next node is given; otherwise this loop
            // throws.
            for (String user : userCodeList) {
                BookProcessNodeToUserRef bookProcessNodeToUserRef = BookProcessNodeToUserRef.builder().
                        bpnuCode(newBpnuCode).
                        toUserCode(user).
                        status("WAITING_CLAIM").
                        build();

                bookProcessNodeToUserList.add(bookProcessNodeToUserRef);
            }

            // The new task row is written before its assignee rows and before the message that
            // references it.
            bookProcessNodeFromUserRefMapper.insertSelective(bookProcessNodeFromUserRef);
            bookProcessNodeToUserRefMapper.batchAddBookProcessNodeToUser(bookProcessNodeToUserList);

            //发送指派人消息
            commonAddMessage(bookCode, userCodeList, newBpnuCode, nextNodeCode, userCode, "BOOK", messageType);
        }

        return newBpnuCode;
    }

    /**
     * Builds the pre-edit view for a book: header fields, per-type file entries with node, process
     * code, cover and comment count, maintainers and reviewers, and both assessments.
     */
    public EditBeforeDefendDetailRes commonGetEditBefore(String bookCode, String currentNodeCode, String bookTypeCode) {

        EditBeforeDefendDetailRes res = new EditBeforeDefendDetailRes();

        //获取编前图书信息详情
        EditBeforeDefendDetailRes bookDetail = bookMapper.getBookDetailByCode(bookCode);

        // A missing book leaves the header fields null while the rest of the view is still built.
        if (null != bookDetail) {
            res.setBookName(bookDetail.getBookName());
            res.setBookPrice(bookDetail.getBookPrice());
            res.setStampNum(bookDetail.getStampNum());
            res.setPageNum(bookDetail.getPageNum());
        }

        //获取编前图书清单文件列表
        List<FileDetailListDto> fileDetailList = bookMapper.getBookFileDetailList(bookCode, bookTypeCode);

        // The fallback node is used for file entries whose book type has no node of its own.
        BookProcessNodeDto bookProcessNodeDto = bookProcessNodeFromUserRefMapper.getNodeCode(bookCode);

        if (CollectionUtils.isNotEmpty(fileDetailList)) {

            //获取封面与批注数
            List<GetBookCoverDto> bookCoverList = bookCoverMapper.getBookCoverByCode(bookCode);

            Map<String, GetBookCoverDto> bookCoverMap = new HashMap<>();

            if (CollectionUtils.isNotEmpty(bookCoverList)) {
                // toMap throws IllegalStateException if two covers share a book type, so at most
                // one cover per type is expected.
                bookCoverMap = bookCoverList.stream().collect(Collectors.toMap(GetBookCoverDto::getBookType, dto -> dto));
            }

            List<GetBookCoverDto> processCommentList = bookCoverMapper.getProcessCommentByCode(bookCode, currentNodeCode);

            Map<String, GetBookCoverDto> processCommentMap = new HashMap<>();

            if (CollectionUtils.isNotEmpty(processCommentList)) {
                // Comment counts are indexed by book type for the requested node only.
                processCommentMap = processCommentList.stream().collect(Collectors.toMap(GetBookCoverDto::getBookType, dto -> dto));
            }

            // One process code is resolved for the current node and set on every file entry.
            String proCode = processNodeRefMapper.getProCodeByNodeCode(currentNodeCode);

            for (FileDetailListDto dto : fileDetailList) {

                // This runs one query per file entry to find that book type's own node.
                Map<String, String> nodeDetail = bookProcessNodeFromUserRefMapper.getNodeDetail(bookCode, dto.getBookType());
                if (null != nodeDetail) {
                    dto.setNodeCode(nodeDetail.get("nodeCode"));
                    dto.setNodeName(nodeDetail.get("nodeName"));
                } else {
                    if (null != bookProcessNodeDto) {
                        dto.setNodeCode(bookProcessNodeDto.getNodeCode());
                        dto.setNodeName(bookProcessNodeDto.getNodeName());
                    }
                }

                // Missing covers or comment counts leave those fields unset on the entry.
                dto.setProCode(proCode);

                GetBookCoverDto bookCover = bookCoverMap.get(dto.getBookType());

                if (null != bookCover) {
                    dto.setCoverAddr(bookCover.getFileUrl());
                }

                GetBookCoverDto processComment = processCommentMap.get(dto.getBookType());
                if (null != processComment) {
                    dto.setCommentNum(processComment.getCommentNum());
                }
            }
        }

        // The list is set even when it is null or empty.
        res.setFileDetailList(fileDetailList);

        //获取 编前信息维护人员   编前信息审核人员
        List<UserListDto> editBeforeDefendUserList = bookProcessNodeToUserRefMapper.getUserByBookCode(Arrays.asList(bookCode.split(",")));

        // The book code is split on commas, so a comma-separated value looks up maintainers for
        // each code.
        res.setEditBeforeDefendUserList(editBeforeDefendUserList);

        List<UserListDto> editBeforeCheckUserList = bookProcessNodeToUserRefMapper.getEditBeforeCheckUser(bookCode);

        res.setEditBeforeCheckUserList(editBeforeCheckUserList);

        //获取编前信息维护评估与编前信息审核评估
        EditBeforeDefendAssessDto editBeforeDefendAssessDto = bookCheckInfoRefMapper.getEditBeforeDefendAssess(bookCode);

        // The maintenance assessment and review assessment come from separate queries and may each
        // be null.
        res.setDefendAssess(editBeforeDefendAssessDto);

        EditBeforeCheckAssessDto bookCheck = bookCheckInfoRefMapper.getEditBeforeAssess(bookCode);

        res.setCheckAssess(bookCheck);

        return res;
    }


    /**
     * Writes one type THREE history row for a book task and, when recipients exist, one recipient
     * row per user under the same phCode. The project and book codes are resolved from the task
     * code.
     */
    public void commonAddProcessHistoryFromUser(String bpnuCode, String nodeCode, String operationType, String pageNum, String fromUserCode, List<String> userCodeList, HttpServletRequest request) {
        String phCode = accountAndCodeService.getSubCode(SubstanceType.PROCESSHISTORYFROMUSER);

        // A task code with no project or book mapping makes the next builder call throw.
        GetBookAndProjectCodeDto bookAndProjectCode = bookProcessNodeFromUserRefMapper.getBookAndProjectCode(bpnuCode);

        Map<String, String> deviceInformation = IpUtil.getDeviceInformation(request);

        ProcessHistoryFromUser fromUser = ProcessHistoryFromUser.builder().
                phCode(phCode).
                bpnuCode(bpnuCode).
                operationType(operationType).
                projectCode(bookAndProjectCode.getProjectCode()).
                bookCode(bookAndProjectCode.getBookCode()).
                pageNum(pageNum).
                fromUser(fromUserCode).
                deviceIp(deviceInformation.get("deviceIp")).
                systemVersion(deviceInformation.get("systemVersion")).
                computerName(deviceInformation.get("computerName")).
                deviceMark(deviceInformation.get("deviceMark")).
                type(Constant.THREE.toString()).
                build();

        Node nodeDetail = nodeMapper.getNodeDetailByCode(nodeCode);
        // The enum code is left unset when the node is unknown.
        if (null != nodeDetail) {
            fromUser.setEnumCode(nodeDetail.getEnumCode());
        }

        processHistoryFromUserMapper.insertSelective(fromUser);

        if (CollectionUtils.isNotEmpty(userCodeList)) {
            processHistoryToUserMapper.batchSaveProcessHistoryToUser(userCodeList, phCode);
        }
    }


    /**
     * Flags the project complete only when both sides report TRUE; for example TRUE and FALSE
     * leave it unchanged.
     */
    public void commonNodeWhetherFinish(String projectCode) {
        Map<String, String> nodeWhetherFinish = commonService.getNodeWhetherFinish(projectCode);
        if (null != nodeWhetherFinish && "TRUE".equals(nodeWhetherFinish.get("GRAPHIC_DESIGN")) && "TRUE".equals(nodeWhetherFinish.get("PROOFREAD"))) {

            //编辑项目节点完成情况
            projectMapper.updateStatus(projectCode, "TRUE", "");
        }
    }

    /**
     * Builds one JSON notice with task code, type, name, node, previous operator, time and message
     * code. It stores the notice once, pushes the same text to each user, then links the users to
     * the message. The code is tried first as a project and then as a book.
     */
    public void commonAddMessage(String proOrBookCode, List<String> userCodeList, String ppnuCode, String nodeCode, String userCode, String type, String messageType) {
        // A fresh message code is used both as the row key and inside the payload, so clients can
        // refer back to the stored message.
        String msgCode = accountAndCodeService.getSubCode(SubstanceType.MESSAGECODE);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("logicCode",ppnuCode);
        jsonObject.put("type",type);

        Project projectDetail = projectMapper.getProjectDetail(proOrBookCode);
        if (null != projectDetail){
            jsonObject.put("name",projectDetail.getProjectName());
        }else {
            // When the code matches no project it must match a book, because a null book detail
            // throws here.
            EditBeforeDefendDetailRes bookDetail = bookMapper.getBookDetailByCode(proOrBookCode);
            jsonObject.put("name",bookDetail.getBookName());
        }

        jsonObject.put("currentNodeCode", nodeCode);

        Node nodeDetail = nodeMapper.getNodeDetailByCode(nodeCode);
        // Unknown nodes and users give null names instead of failing the notice.
        jsonObject.put("currentNodeName", null != nodeDetail ? nodeDetail.getNodeName() : null);

        jsonObject.put("preOperationUserCode", userCode);

        User userDetail = userMapper.getUserDetail(userCode);
        jsonObject.put("preOperationUserName", null != userDetail ? userDetail.getUserName() : null);

        jsonObject.put("noticeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));

        jsonObject.put("msgCode", msgCode);

        Message message = Message.builder()
                .msgCode(msgCode)
                .ppnuCode(ppnuCode)
                .type(type)
                .msg(jsonObject.toJSONString())
                .build();

        // The message is stored before any push so each pushed msgCode already exists in this
        // transaction.
        messageMapper.insertSelective(message);


        if (CollectionUtils.isNotEmpty(userCodeList)) {
            for (String messageUserCode : userCodeList) {
                // A failed push only logs false and does not stop the loop or the saving of
                // recipient rows.
                boolean sent = handler.sendMessageToUser(messageUserCode, new TextMessage(jsonObject.toJSONString()));
                log.info(messageType + "消息弹窗" + sent);
            }

            // Recipient rows are saved only when users exist, so a message with no users is stored
            // without links.
            messageUserRefMapper.batchSaveMessageUserRef(userCodeList, msgCode);
        }
    }

    /**
     * True when a project row exists for the code, and false for an unknown or null code.
     */
    public boolean checkProject(String projectCode) {

        Project projectDetail = projectMapper.getProjectDetail(projectCode);
        if (projectDetail == null) {
            return false;
        }
        return true;
    }

    //任务分配 已完成，保存
    public void commonTaskAllocation(TaskAllocationReq req, HttpServletRequest request, BookProcessNodeFromUserRef detail) {

        //已完成时,未选指派人的图书不生成任务
        List<AllocationBookListDto> allocationBookList = req.getAllocationBookList().stream()
                .filter(book -> !req.getOperationType().equals("FINISH") || CollectionUtils.isNotEmpty(book.getUserCodeList()))
                .collect(Collectors.toList());

        // New allocation tasks inherit the process of the current task.
        String ppCode = bookProcessNodeFromUserRefMapper.getPPCode(req.getBpnuCode());

        List<String> bookCodeList = allocationBookList.stream().map(AllocationBookListDto::getBookCode).collect(Collectors.toList());

        //删除这些图书在当前节点下原有的任务分配指派人、流程人
        bookProcessNodeToUserRefMapper.deleteIsTaskAllocationToUser(bookCodeList, detail.getNodeCode());

        // Earlier allocation rows for these books at the current node are deleted first, so
        // repeated saves replace allocations instead of adding to them.
        bookProcessNodeFromUserRefMapper.deleteIsTaskAllocationFromUser(bookCodeList, detail.getNodeCode());

        List<BookProcessNodeFromUserRef> fromUserList = new ArrayList<>();
        List<BookProcessNodeToUserRef> toUserList = new ArrayList<>();

        //每本图书各生成一条任务分配
        for (AllocationBookListDto book : allocationBookList) {

            // One task per book, for example three books give three task codes.
            String bpnuCode = accountAndCodeService.getSubCode(SubstanceType.BOOKPROCESSNODEFROMUSER);

            // Tasks go to the next node when one is given and stay on the current node otherwise.
            // Book type, base book and page range come from the current task.
            BookProcessNodeFromUserRef bookProcessNodeFromUserRef = BookProcessNodeFromUserRef.builder().
                    bpnuCode(bpnuCode).
                    bookCode(book.getBookCode()).
                    bookType(detail.getBookType()).
                    baseBookCode(detail.getBaseBookCode()).
                    pageNum(detail.getPageNum()).
                    ppCode(ppCode).
                    nodeCode(StringUtils.isNotBlank(req.getNextNodeCode()) ? req.getNextNodeCode() : detail.getNodeCode()).
                    fromUserCode(request.getHeader("userCode")).
                    isTaskAllocation("TRUE").
                    finishWay(book.getFinishWay()).
                    remark(book.getRemark()).
                    processNodeType("EDIT_BEFORE_DEFEND").
                    rewardCoefficient(req.getRewardCoefficient()).
                    taskTimeLimit(req.getTaskTimeLimit()).
                    isWhetherRead(null != req.getTaskTimeLimit() ? "NO" : "YES").
                    build();
            // FINISH makes tasks claimable and notifies each book's assignees right away. Drafts
            // stay WAITING_ACTIVATE and send no message.
            if (req.getOperationType().equals("FINISH")) {

                bookProcessNodeFromUserRef.setStatus("WAITING_CLAIM");

                commonAddMessage(book.getBookCode(),book.getUserCodeList(),bpnuCode,req.getNextNodeCode(),request.getHeader("userCode"),"BOOK","任务分配完成,下一节点");
            } else {
                bookProcessNodeFromUserRef.setStatus("WAITING_ACTIVATE");
            }

            fromUserList.add(bookProcessNodeFromUserRef);

            // On a draft save a book may have no assignees. It then gets a task row with no
            // assignee rows.
            if (CollectionUtils.isNotEmpty(book.getUserCodeList())) {
                book.getUserCodeList().forEach(userCode -> {

                    BookProcessNodeToUserRef bookProcessNodeToUserRef = BookProcessNodeToUserRef.builder().bpnuCode(bpnuCode).toUserCode(userCode).build();
                    if (req.getOperationType().equals("FINISH")) {
                        bookProcessNodeToUserRef.setStatus("WAITING_CLAIM");
                    } else {
                        bookProcessNodeToUserRef.setStatus("WAITING_ACTIVATE");
                    }

                    toUserList.add(bookProcessNodeToUserRef);
                });
            }
        }

        // Each batch insert runs only when its list has rows.
        if (CollectionUtils.isNotEmpty(fromUserList)) {
            bookProcessNodeFromUserRefMapper.batchAddIsTaskAllocationFromUser(fromUserList);
        }

        if (CollectionUtils.isNotEmpty(toUserList)) {
            bookProcessNodeToUserRefMapper.batchAddBookProcessNodeToUser(toUserList);
        }
    }
}
