/*
 * Implements the binding-stage workflow of a Spring service: project-level steps (task allocation,
 * format sets, parent format sets, samples, cover samples, cover upload) and book-level process
 * records that can be split, merged, returned, skipped or reassigned. The project-level submit
 * methods load the current project-node record by ppnuCode and rewrite the project's attached
 * rows. On operationType FINISH they call commonAddBindingNode, which closes that node, opens the
 * next one for the chosen users, pushes a message and writes a history entry.
 * commonNodeWhetherFinish then flags the project once both tracked stages report done. The detail
 * queries first confirm that the project exists and that its status is not SUSPEND.
 */
package com.garraro.operation.server.service.Impl;

import com.alibaba.fastjson.JSONObject;
import com.garraro.constant.Constant;
import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.BookCover;
import com.garraro.entity.operation.BookProcessNodeFromUserRef;
import com.garraro.entity.operation.BookProcessNodeToUserRef;
import com.garraro.entity.operation.FormatSet;
import com.garraro.entity.operation.Message;
import com.garraro.entity.operation.Node;
import com.garraro.entity.operation.ProcessHistoryFromUser;
import com.garraro.entity.operation.Project;
import com.garraro.entity.operation.ProjectCheckInfoRef;
import com.garraro.entity.operation.ProjectCoverSample;
import com.garraro.entity.operation.ProjectProcessNodeFromUserRef;
import com.garraro.entity.operation.User;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookCoverListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookFileFormatSetListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookFileParentFormatSetListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookParentFormatSetListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookProcessListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookProcessNodeDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.GetBookAndProjectCodeDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.RemarkListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.SampleSettingDetailDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.SplitDto;
import com.garraro.entity.operation.dto.depart.UserListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeCheckAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.EditBeforeDefendAssessDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.FileDetailListDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.GetBookCoverDto;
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
import com.garraro.entity.operation.res.bindingNodeOperation.BookModuleInformationRes;
import com.garraro.entity.operation.res.bindingNodeOperation.CoverSampleSettingDetailRes;
import com.garraro.entity.operation.res.bindingNodeOperation.CoverUploadDetailRes;
import com.garraro.entity.operation.res.bindingNodeOperation.FormatSetDetailRes;
import com.garraro.entity.operation.res.bindingNodeOperation.ParentFormatSetDetailRes;
import com.garraro.entity.operation.res.bindingNodeOperation.ProjectTaskAllocationDetailRes;
import com.garraro.entity.operation.res.bindingNodeOperation.SampleSettingDetailRes;
import com.garraro.entity.operation.res.bindingNodeOperation.ThirdCheckDetailRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.EditBeforeDefendDetailRes;
import com.garraro.operation.server.client.MyHandler;
import com.garraro.operation.server.mapper.BaseBookMapper;
import com.garraro.operation.server.mapper.BookCheckInfoRefMapper;
import com.garraro.operation.server.mapper.BookCoverMapper;
import com.garraro.operation.server.mapper.BookFormatSetRefMapper;
import com.garraro.operation.server.mapper.BookMapper;
import com.garraro.operation.server.mapper.BookParentFormatSetRefMapper;
import com.garraro.operation.server.mapper.BookProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.BookProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.FormatSetMapper;
import com.garraro.operation.server.mapper.MessageMapper;
import com.garraro.operation.server.mapper.MessageUserRefMapper;
import com.garraro.operation.server.mapper.NodeMapper;
import com.garraro.operation.server.mapper.ParentFormatSetMapper;
import com.garraro.operation.server.mapper.ProcessHistoryFromUserMapper;
import com.garraro.operation.server.mapper.ProcessHistoryToUserMapper;
import com.garraro.operation.server.mapper.ProcessNodeRefMapper;
import com.garraro.operation.server.mapper.ProjectBookRefMapper;
import com.garraro.operation.server.mapper.ProjectCheckInfoRefMapper;
import com.garraro.operation.server.mapper.ProjectCoverSampleMapper;
import com.garraro.operation.server.mapper.ProjectMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessRefMapper;
import com.garraro.operation.server.mapper.ProjectSampleMapper;
import com.garraro.operation.server.mapper.UserMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.BindingNodeOperationService;
import com.garraro.operation.server.service.CommonService;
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
 * The bean holds no mutable state of its own, only injected mappers and services. Values for a
 * request arrive through parameters, and the acting user is read from the userCode request header
 * wherever one is needed.
 */
@Service
public class BindingNodeOperationServiceImpl implements BindingNodeOperationService {

    /**
     * Written to only by commonAddMessage, which logs the boolean result of each WebSocket push.
     */
    private static final Logger log = LoggerFactory.getLogger(BindingNodeOperationServiceImpl.class);
    /**
     * Links books to format sets; deleteFormatSet reads its usage count so a format still applied
     * to a book cannot be removed.
     */
    @Autowired
    private BookFormatSetRefMapper bookFormatSetRefMapper;

    @Autowired
    private FormatSetMapper formatSetMapper;

    /**
     * Issues fresh business codes through getSubCode, keyed by SubstanceType, for every new node
     * record, format set, history entry and message created here.
     */
    @Autowired
    private AccountAndCodeService accountAndCodeService;

    /**
     * Project-level node task records keyed by ppnuCode; status moves between WAITING_ACTIVATE,
     * WAITING_CLAIM and finished through the calls below.
     */
    @Autowired
    private ProjectProcessNodeFromUserRefMapper projectProcessNodeFromUserRefMapper;

    /**
     * Recipient rows of a project-level node task, one per assigned user, linked by ppnuCode.
     */
    @Autowired
    private ProjectProcessNodeToUserRefMapper projectProcessNodeToUserRefMapper;

    /**
     * Links books to parent format sets; its usage count guards deleteParentFormatSet, and its
     * bpjf lookups are relinked by commonAddParentFormat.
     */
    @Autowired
    private BookParentFormatSetRefMapper bookParentFormatSetRefMapper;

    @Autowired
    private ParentFormatSetMapper parentFormatSetMapper;

    @Autowired
    private ProjectMapper projectMapper;

    @Autowired
    private ProjectSampleMapper projectSampleMapper;

    @Autowired
    private ProjectCoverSampleMapper projectCoverSampleMapper;

    @Autowired
    private ProjectCheckInfoRefMapper projectCheckInfoRefMapper;

    @Autowired
    private BookCoverMapper bookCoverMapper;

    @Autowired
    private ProjectBookRefMapper projectBookRefMapper;

    @Autowired
    private BookMapper bookMapper;

    @Autowired
    private BookCheckInfoRefMapper bookCheckInfoRefMapper;

    /**
     * Book-level process records keyed by bpnuCode; each carries a pageNum range, which is what
     * split and merge rearrange.
     */
    @Autowired
    private BookProcessNodeFromUserRefMapper bookProcessNodeFromUserRefMapper;

    @Autowired
    private BookProcessNodeToUserRefMapper bookProcessNodeToUserRefMapper;

    @Autowired
    private NodeMapper nodeMapper;

    /**
     * History headers keyed by phCode; recipient rows go through processHistoryToUserMapper under
     * the same phCode.
     */
    @Autowired
    private ProcessHistoryFromUserMapper processHistoryFromUserMapper;

    @Autowired
    private ProcessHistoryToUserMapper processHistoryToUserMapper;

    /**
     * Supplies getNodeWhetherFinish, a per-stage completion map read by commonNodeWhetherFinish.
     */
    @Autowired
    private CommonService commonService;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private MessageUserRefMapper messageUserRefMapper;

    @Autowired
    private MessageMapper messageMapper;

    @Autowired
    private ProjectProcessRefMapper projectProcessRefMapper;

    @Autowired
    private ProcessNodeRefMapper processNodeRefMapper;

    /**
     * WebSocket handler; sendMessageToUser returns whether the push for one user went out.
     */
    @Autowired
    private MyHandler handler;

    /**
     * Holds the per-book file count that split raises and merge lowers.
     */
    @Autowired
    private BaseBookMapper baseBookMapper;

    /**
     * Read-only view of the project's binding task allocation together with its assigned users.
     */
    @Override
    public ResponseParams projectTaskAllocationDetail(ProjectTaskAllocationDetailReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("任务分配设置详情(装帧)");
        // checkProject has confirmed a project row exists, so the getProjectDetail call on the
        // next step returns a non-null object whose status can be read.
        if (!checkProject(req.getProjectCode())){
            return responseParams.error("10001026","参数值错误");
        }
        if ("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())){
            return responseParams.error("10001026","项目已暂停,流程节点暂不能操作");
        }
        // A null result means no allocation exists yet; it is returned as successful null data
        // rather than as an error.
        ProjectTaskAllocationDetailRes res=projectProcessNodeFromUserRefMapper.getBindingTaskAllocation(req.getProjectCode());
        if (null != res){
            res.setProjectCode(req.getProjectCode());
            // Users are fetched by the allocation's own ppnuCode, not the project code, because
            // recipients hang off the node record.
            List<UserListDto> userList=projectProcessNodeToUserRefMapper.getUserList(res.getPpnuCode());
            res.setUserList(userList);
        }
        return responseParams.fillSuccess(res);
    }

    /**
     * Replaces the project's binding task allocation with a new node record and, on FINISH, closes
     * the caller's node and notifies the new assignees. operationType must be non-null because
     * equals is called on it directly.
     */
    @Override
    public ResponseParams projectTaskAllocation(ProjectTaskAllocationReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("任务分配设置(装帧)");
        // The node being acted on must exist; its ppCode becomes the ppCode of the new allocation
        // and its nodeCode is logged in history.
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        // Finishing hands work forward, so it needs at least one user and a next node; a
        // non-FINISH save may leave both empty.
        if (req.getOperationType().equals("FINISH") && (CollectionUtils.isEmpty(req.getUserCodeList()) || StringUtils.isBlank(req.getNextNodeCode()))){
            return responseParams.error("10001026", "参数错误");
        }
        // Any previous allocation is removed before the new one is written, keeping at most one
        // allocation per project through these calls. Recipient rows go first, while the old
        // ppnuCode is still known from detail.
        ProjectTaskAllocationDetailRes detail=projectProcessNodeFromUserRefMapper.getBindingTaskAllocation(req.getProjectCode());
        if(null != detail){
            projectProcessNodeToUserRefMapper.deleteToUserByPpnuCode(detail.getPpnuCode());
            projectProcessNodeFromUserRefMapper.deleteBindingTaskAllocation(req.getProjectCode());
        }
        List<String> userCodeList=req.getUserCodeList();
        String ppnuCode=accountAndCodeService.getSubCode(SubstanceType.PROJECTPROCESSNODEFROMUSER);
        // The remark is URL-decoded from the request, and blank becomes null. isWhetherRead is NO
        // when a task time limit is given and YES otherwise, so only deadline tasks start as
        // unread.
        ProjectProcessNodeFromUserRef fromUserRef=ProjectProcessNodeFromUserRef.builder()
                .ppnuCode(ppnuCode).ppCode(projectProcessDetail.getPpCode()).isTaskAllocation("TRUE")
                .finishWay(req.getFinishWay()).remark(StringUtils.isNotBlank(req.getRemark())?
                        UrlUtil.urlDecode(req.getRemark()):null).nodeCode(req.getNextNodeCode())
                .fromUserCode(request.getHeader("userCode")).rewardCoefficient(req.getRewardCoefficient())
                .taskTimeLimit(req.getTaskTimeLimit())
                .isWhetherRead(null != req.getTaskTimeLimit() ?"NO":"YES")
                .build();
        // FINISH makes the new task claimable at once (WAITING_CLAIM); a plain save parks it as
        // WAITING_ACTIVATE. The same status is copied onto every recipient row.
        String status="";
        if (req.getOperationType().equals("FINISH")){
            status="WAITING_CLAIM";
        }else {
            status="WAITING_ACTIVATE";
        }
        fromUserRef.setStatus(status);
        projectProcessNodeFromUserRefMapper.addBindingTaskAllocation(fromUserRef);
        // Recipient rows are written only when users were given, so a saved draft without users
        // leaves the allocation with no recipients.
        if (CollectionUtils.isNotEmpty(req.getUserCodeList())){
            projectProcessNodeToUserRefMapper.batchAddProjectProcessNodeToUser(userCodeList,ppnuCode,status);
        }
        if (req.getOperationType().equals("FINISH")){
            // Closes the caller's own node (req.getPpnuCode()), not the allocation just created,
            // whose ppnuCode is used only in the message.
            projectProcessNodeFromUserRefMapper.editStatusFinish(req.getPpnuCode());
            // Project-level history passes Constant.TWO as its type, while the book-level
            // operations below pass Constant.THREE.
            commonAddProcessHistoryFromUser(req.getPpnuCode(),req.getPpnuCode(),projectProcessDetail.getNodeCode(),
                    "FINISH",null,request.getHeader("userCode"),userCodeList,request, Constant.TWO.toString());
            //装帧-任务分配设置完成,通知下一节点提醒用户
            commonAddMessage(req.getProjectCode(),userCodeList,ppnuCode,req.getNextNodeCode(),
                    request.getHeader("userCode"),"PROJECT","任务分配设置(装帧)完成,下一节点");
        }
        return responseParams.fillSuccess("任务分配设置(装帧)成功");
    }

    /**
     * Returns the project's available format sets alongside the current book-to-format
     * assignments, as two separate lists.
     */
    @Override
    public ResponseParams projectFormatSetDetail(ProjectFormatSetDetailReq req) {
        ResponseParams responseParams=new ResponseParams("项目版式设置详情");
        if (!checkProject(req.getProjectCode())){
            return responseParams.error("10001026","参数值错误");
        }
        if ("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())){
            return responseParams.error("10001026","项目已暂停,流程节点暂不能操作");
        }
        FormatSetDetailRes formatSetDetailRes = new FormatSetDetailRes();
        formatSetDetailRes.setFormatSetList(formatSetMapper.getBookFormatSet(req.getProjectCode()));
        formatSetDetailRes.setBookFormatSetList(bookFormatSetRefMapper.getBookFormatSetList(req.getProjectCode()));
        return responseParams.fillSuccess(formatSetDetailRes);
    }

    /**
     * Creates a format set after two layout rules: at least one of one-sided printing and two-page
     * layout must not be NO, and a right-hand start page needs two-page layout. For example,
     * isBeginRight YES with isTwoSideLayout NO is rejected.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams addFormatSet(AddFormatSetReq req) {
        ResponseParams responseParams=new ResponseParams("新增版式");
        if (req.getIsOneSideBrush().equals("NO") && req.getIsTwoSideLayout().equals("NO")){
            return responseParams.error("10001026","请选择单面印刷或双页排版！");
        }
        if (req.getIsBeginRight().equals("YES") && req.getIsTwoSideLayout().equals("NO")){
            return responseParams.error("10001026","请勾选双页排版可使用起始页为右页！");
        }
        FormatSet formatSet = new FormatSet();
        // Copies properties with matching names from the request; the code, decoded name and
        // disabled flag are then set over the copied values.
        BeanUtils.copyProperties(req,formatSet);
        String formatSetCode = accountAndCodeService.getSubCode(SubstanceType.FORMATSET);
        formatSet.setFormatSetCode(formatSetCode);
        // The name arrives URL-encoded; a blank name is stored as null.
        formatSet.setFormatSetName(StringUtils.isBlank(formatSet.getFormatSetName()) ? null :
                UrlUtil.urlDecode(formatSet.getFormatSetName()));
        formatSet.setDisabled("FALSE");
        // Names must be unique within the project, compared after decoding. Unnamed format sets
        // skip the check, so several may coexist.
        if (StringUtils.isNotBlank(formatSet.getFormatSetName())){
            FormatSet formatDetail = formatSetMapper.getFormatDetailByProjectCode(req.getProjectCode(), formatSet.getFormatSetName());
            if (null != formatDetail){
                return responseParams.error("10001026","版式名称重复,新增失败");
            }
        }
        // insertSelective is used, so the row is written from the fields set on formatSet.
        formatSetMapper.insertSelective(formatSet);
        return responseParams.fillSuccess("新增成功");
    }

    /**
     * Returns null data with success when the code matches no format set.
     */
    @Override
    public ResponseParams formatSetDetail(FormatSetDetailReq req) {
        ResponseParams responseParams=new ResponseParams("查看版式详情");
        FormatSet formatSet = formatSetMapper.formatSetDetail(req.getFormatSetCode());
        return responseParams.fillSuccess(formatSet);
    }

    /**
     * Applies the same two layout rules as addFormatSet, then updates through the request object
     * itself.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams editFormatSet(EditFormatSetReq req) {
        ResponseParams responseParams=new ResponseParams("编辑版式");
        if (req.getIsOneSideBrush().equals("NO") && req.getIsTwoSideLayout().equals("NO")){
            return responseParams.error("10001026","请选择单面印刷或双页排版！");
        }
        if (req.getIsBeginRight().equals("YES") && req.getIsTwoSideLayout().equals("NO")){
            return responseParams.error("10001026","请勾选双页排版可使用起始页为右页！");
        }
        // The name is decoded into the request because the request, not a FormatSet, is what
        // editFormatSet persists.
        req.setFormatSetName(StringUtils.isNotBlank(req.getFormatSetName()) ?
                UrlUtil.urlDecode(req.getFormatSetName()) : null);
        FormatSet formatSet = formatSetMapper.formatSetDetail(req.getFormatSetCode());
        if (null == formatSet) {
            return responseParams.error("10001026", "版式不存在");
        }
        // The uniqueness query runs only when the name actually changes, and it is scoped by the
        // stored project code rather than any value in the request, so renaming a set to its
        // current name passes.
        if (StringUtils.isNotBlank(req.getFormatSetName()) && !req.getFormatSetName().equals(formatSet.getFormatSetName())) {
            FormatSet formatDetail = formatSetMapper.getFormatDetailByProjectCode(formatSet.getProjectCode(), req.getFormatSetName());
            if (null != formatDetail) {
                return responseParams.error("10001026", "版式名称重复,编辑失败");
            }
        }
        formatSetMapper.editFormatSet(req);
        return responseParams.fillSuccess("编辑成功");
    }

    /**
     * Hard-deletes a format set unless any book assignment still references it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams deleteFormatSet(DeleteFormatSetReq req) {
        ResponseParams responseParams=new ResponseParams("删除版式");
        Integer useNum = bookFormatSetRefMapper.getUseNumByCode(req.getFormatSetCode());
        if (useNum > Constant.ZERO){
            return responseParams.error("10001026","此版式已应用图书中，不可删除，请先将图书中的此母版移除");
        }
        formatSetMapper.deleteFormatSet(req);
        return responseParams.fillSuccess("删除版式成功");
    }

    /**
     * Replaces all book-to-format assignments of the project with the submitted ones, and on
     * FINISH also advances the workflow. Everything runs in one transaction, so a failure in any
     * step rolls back the clear as well.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams formatSetSetting(FormatSetSettingReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("项目-版式操作");
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        // The existing assignments are cleared unconditionally, so an empty or missing list leaves
        // the project with no assignments.
        bookFormatSetRefMapper.deleteBookFormatSet(req.getProjectCode());
        if (req.getOperationType().equals("FINISH")){
            commonAddBindingNode(req.getPpnuCode(),req.getNextNodeCode(),req.getUserCodeList(),request.getHeader("userCode"),
                    "项目-版式操作成功,下一节点", request,req.getRewardCoefficient(), req.getTaskTimeLimit());
        }
        List<BookFileFormatSetListDto> bookFileFormatSetList = req.getBookFileFormatSetList();
        if (CollectionUtils.isNotEmpty(bookFileFormatSetList)){
            // Entries without a formatSetCode mean no format for that book file; they are dropped,
            // so those files stay unassigned after the clear.
            bookFileFormatSetList = bookFileFormatSetList.stream().filter(bookFile -> StringUtils.isNotBlank(bookFile.getFormatSetCode())).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(bookFileFormatSetList)){
                bookFormatSetRefMapper.batchAddBookFormatSet(bookFileFormatSetList);
            }
        }
        // Runs for both save and FINISH, re-evaluating whether the project as a whole is done.
        commonNodeWhetherFinish(req.getProjectCode());
        return responseParams.fillSuccess("项目-版式操作成功");
    }

    /**
     * Hard-deletes a parent format set unless any book still uses it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams deleteParentFormatSet(DeleteParentFormatSetReq req) {
        ResponseParams responseParams=new ResponseParams("删除母版");
        Integer useNum = bookParentFormatSetRefMapper.getUseNum(req.getParentFormatSetCode());
        if (useNum > Constant.ZERO){
            return responseParams.error("10001026","此母版已应用图书中，不可删除，请先将图书中的此母版移除");
        }
        parentFormatSetMapper.deleteParentFormatSet(req.getParentFormatSetCode());
        return responseParams.fillSuccess("删除母版成功");
    }

    /**
     * Replaces the project's book-to-parent-format links. On FINISH the next node's ppnuCode is
     * passed on so existing links can be tagged with it.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams parentFormatSetSetting(ParentFormatSetSettingReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("项目-母版操作");
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        bookParentFormatSetRefMapper.deleteBookParentFormatSet(req.getProjectCode());
        // Stays empty unless FINISH, and empty tells commonAddParentFormat to skip relinking.
        String ppnuCode = "";
        if (req.getOperationType().equals("FINISH")){
            ppnuCode = commonAddBindingNode(req.getPpnuCode(), req.getNextNodeCode(), req.getUserCodeList(), request.getHeader("userCode"),
                    "项目-母版操作成功,下一节点", request,req.getRewardCoefficient(), req.getTaskTimeLimit());
        }
        List<BookFileParentFormatSetListDto> bookFileParentFormatSetList = req.getBookFileParentFormatSetList();
        if (CollectionUtils.isNotEmpty(bookFileParentFormatSetList)){
            // Each entry carries a comma-separated list of parent format codes in
            // parentFormatSetCodeStr; entries with none are dropped before expansion.
            bookFileParentFormatSetList = bookFileParentFormatSetList.stream().filter(bookFile -> StringUtils.isNotBlank(bookFile.getParentFormatSetCodeStr())).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(bookFileParentFormatSetList)){
                commonAddParentFormat(bookFileParentFormatSetList,ppnuCode);
            }
        }
        commonNodeWhetherFinish(req.getProjectCode());
        return responseParams.fillSuccess("项目-母版操作成功");
    }

    /**
     * Review step for formats and parent formats. Unlike formatSetSetting, each kind of assignment
     * is replaced only when its list is non-empty, so an empty list keeps what is stored.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams formatSetCheck(FormatSetCheckReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("版式审核");
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        String ppnuCode = "";
        if (req.getOperationType().equals("FINISH")){
            ppnuCode = commonAddBindingNode(req.getPpnuCode(),req.getNextNodeCode(),req.getUserCodeList(),request.getHeader("userCode"),
                    "版式审核成功,下一节点",request, req.getRewardCoefficient(), req.getTaskTimeLimit());
        }
        List<BookFileFormatSetListDto> bookFileFormatSetList = req.getBookFileFormatSetList();
        if (CollectionUtils.isNotEmpty(bookFileFormatSetList)){
            // Format entries are stored as submitted here, without the blank-formatSetCode filter
            // applied in formatSetSetting.
            bookFormatSetRefMapper.deleteBookFormatSet(req.getProjectCode());
            bookFormatSetRefMapper.batchAddBookFormatSet(bookFileFormatSetList);
        }
        List<BookFileParentFormatSetListDto> bookFileParentFormatSetList = req.getBookFileParentFormatSetList();
        if (CollectionUtils.isNotEmpty(bookFileParentFormatSetList)){
            bookParentFormatSetRefMapper.deleteBookParentFormatSet(req.getProjectCode());
            // Entries with a blank parentFormatSetCodeStr are still ignored, because
            // commonAddParentFormat checks each entry.
            commonAddParentFormat(bookFileParentFormatSetList,ppnuCode);
        }
        commonNodeWhetherFinish(req.getProjectCode());
        return responseParams.fillSuccess("版式审核成功");
    }

    /**
     * Returns the project's sample list plus the latest SAMPLE review opinion and file, which are
     * left unset when no review exists.
     */
    @Override
    public ResponseParams sampleSettingDetail(SampleSettingDetailReq req) {
        ResponseParams responseParams=new ResponseParams("样张设置详情");
        if (!checkProject(req.getProjectCode())){
            return responseParams.error("10001026","参数值错误");
        }
        if ("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())){
            return responseParams.error("10001026","项目已暂停,流程节点暂不能操作");
        }
        SampleSettingDetailRes res=new SampleSettingDetailRes();
        List<SampleSettingDetailDto> resList = projectSampleMapper.getSampleSettingDetail(req);
        res.setSampleSettingDetailList(resList);
        ProjectCheckInfoRef checkInfoDetail=projectCheckInfoRefMapper.getCheckInfoDetail(req.getProjectCode(),"SAMPLE");
        if (null != checkInfoDetail){
            res.setCheckInfo(checkInfoDetail.getCheckInfo());
            res.setCheckFile(checkInfoDetail.getCheckFile());
        }
        return responseParams.fillSuccess(res);
    }

    /**
     * Deletes by whatever keys the request carries; no existence or usage check is made.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams deleteSampleSetting(DeleteSampleSettingReq req) {
        ResponseParams responseParams=new ResponseParams("删除样张");
        projectSampleMapper.deleteSampleSetting(req);
        return responseParams.fillSuccess("删除样张成功");
    }

    /**
     * Stores no sample data itself; it only advances the workflow on FINISH.
     * commonNodeWhetherFinish runs only in that branch here.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams sampleSetting(SampleSettingReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("样张操作");
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        if (req.getOperationType().equals("FINISH")){
            commonAddBindingNode(req.getPpnuCode(),req.getNextNodeCode(),req.getUserCodeList(),request.getHeader("userCode"),
                    "样张操作成功,下一节点",request, req.getRewardCoefficient(), req.getTaskTimeLimit());
            commonNodeWhetherFinish(req.getProjectCode());
        }
        return responseParams.fillSuccess("样张设置成功");
    }

    /**
     * Review of samples: on FINISH the node advances, and the review record is written for any
     * operationType.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams sampleSettingCheck(SampleSettingCheckReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("样张审核");
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        if (req.getOperationType().equals("FINISH")){
            commonAddBindingNode(req.getPpnuCode(),req.getNextNodeCode(),req.getUserCodeList(),request.getHeader("userCode"),
                    "样张审核成功,下一节点",request, req.getRewardCoefficient(), req.getTaskTimeLimit());
            commonNodeWhetherFinish(req.getProjectCode());
        }
        // The operationType becomes the stored checkStatus, so a non-FINISH submission still
        // records its opinion.
        commonAddCheck(req.getProjectCode(),"SAMPLE",req.getOperationType()
                ,req.getCheckInfo(),req.getCheckFile(),request.getHeader("userCode"));
        return responseParams.fillSuccess("样张审核成功");
    }

    /**
     * Returns null data when the project has no cover sample; review info is attached only when a
     * cover sample exists.
     */
    @Override
    public ResponseParams coverSampleSettingDetail(CoverSampleSettingDetailReq req) {
        ResponseParams responseParams=new ResponseParams("封面样张设置详情");
        if (!checkProject(req.getProjectCode())){
            return responseParams.error("10001026","参数值错误");
        }
        if ("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())){
            return responseParams.error("10001026","项目已暂停,流程节点暂不能操作");
        }
        CoverSampleSettingDetailRes coverSampleSettingDetail = projectCoverSampleMapper.getCoverSampleSettingDetail(req.getProjectCode());
        if (null != coverSampleSettingDetail){
            ProjectCheckInfoRef checkInfoDetail=projectCheckInfoRefMapper.getCheckInfoDetail(req.getProjectCode(),"COVER_SAMPLE");
            if (null != checkInfoDetail){
                coverSampleSettingDetail.setCheckInfo(checkInfoDetail.getCheckInfo());
                coverSampleSettingDetail.setCheckFile(checkInfoDetail.getCheckFile());
            }
        }
        return responseParams.fillSuccess(coverSampleSettingDetail);
    }

    /**
     * Keeps one cover sample row per project: it inserts on the first save and updates the file
     * and remark in place afterwards.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams coverSampleSetting(CoverSampleSettingReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("封面样张操作");
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        if (req.getOperationType().equals("FINISH")){
            commonAddBindingNode(req.getPpnuCode(),req.getNextNodeCode(),req.getUserCodeList(),request.getHeader("userCode"),
                    "封面样张操作成功,下一节点",request, req.getRewardCoefficient(), req.getTaskTimeLimit());
            commonNodeWhetherFinish(req.getProjectCode());
        }
        // The existence check is read after any FINISH transition but decides only between insert
        // and update.
        CoverSampleSettingDetailRes coverSampleSettingDetail = projectCoverSampleMapper.getCoverSampleSettingDetail(req.getProjectCode());
        if (null == coverSampleSettingDetail){
            ProjectCoverSample projectCoverSample=ProjectCoverSample.builder()
                    .projectCode(req.getProjectCode())
                    .coverSampleFile(req.getCoverSampleFile())
                    .operationUser(request.getHeader("userCode"))
                    .remark(StringUtils.isBlank(req.getRemark()) ? null : UrlUtil.urlDecode(req.getRemark()))
                    .build();
            projectCoverSampleMapper.insertSelective(projectCoverSample);
        }else {
            projectCoverSampleMapper.updateCoverSampleSetting(req.getCoverSampleFile(),
                    StringUtils.isBlank(req.getRemark()) ? null : UrlUtil.urlDecode(req.getRemark()),req.getProjectCode());
        }
        return responseParams.fillSuccess("封面样张设置成功");
    }

    /**
     * Same flow as sampleSettingCheck, with the review stored under the COVER_SAMPLE type.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams coverSampleSettingCheck(CoverSampleSettingCheckReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("封面样张审核");
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        if (req.getOperationType().equals("FINISH")){
            commonAddBindingNode(req.getPpnuCode(),req.getNextNodeCode(),req.getUserCodeList(),request.getHeader("userCode"),
                    "封面样张审核成功,下一节点",request, req.getRewardCoefficient(), req.getTaskTimeLimit());
            commonNodeWhetherFinish(req.getProjectCode());
        }
        commonAddCheck(req.getProjectCode(),"COVER_SAMPLE",req.getOperationType()
                ,req.getCheckInfo(),req.getCheckFile(),request.getHeader("userCode"));
        return responseParams.fillSuccess("封面样张审核成功");
    }

    /**
     * Lists the cover entries stored for the project's books.
     */
    @Override
    public ResponseParams coverUploadDetail(CoverUploadDetailReq req) {
        ResponseParams responseParams=new ResponseParams("封面上传详情");
        if (!checkProject(req.getProjectCode())){
            return responseParams.error("10001026","参数值错误");
        }
        if ("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())){
            return responseParams.error("10001026","项目已暂停,流程节点暂不能操作");
        }
        List<BookCoverListDto> bookCoverList = bookCoverMapper.coverUploadDetail(req.getProjectCode());
        CoverUploadDetailRes res=new CoverUploadDetailRes();
        res.setBookCoverList(bookCoverList);
        return responseParams.fillSuccess(res);
    }

    /**
     * Replaces every book cover of the project with the submitted list; a task still in
     * WAITING_CLAIM is refused as if missing.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams coverUpload(CoverUploadReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("封面上传");
        ProjectProcessNodeFromUserRef projectProcessDetail = projectProcessNodeFromUserRefMapper.getDetail(req.getPpnuCode());
        if(null == projectProcessDetail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        // Blocks uploads against a task nobody has claimed yet, returning the same error code as a
        // missing task.
        if("WAITING_CLAIM".equals(projectProcessDetail.getStatus())){
            return responseParams.error("10001026","任务不存在，请刷新页面");
        }
        if (req.getOperationType().equals("FINISH")) {
            commonAddBindingNode(req.getPpnuCode(), req.getNextNodeCode(), req.getUserCodeList(), request.getHeader("userCode"),
                    "封面上传操作成功,下一节点",request, req.getRewardCoefficient(), req.getTaskTimeLimit());
            commonNodeWhetherFinish(req.getProjectCode());
        }
        // Covers are cleared before the list is checked, so an empty list removes all covers of
        // the project.
        bookCoverMapper.deleteBookCover(req.getProjectCode());
        List<BookCoverListDto> bookCoverList = req.getBookCoverList();
        if(CollectionUtils.isNotEmpty(bookCoverList)){
            List<BookCover> batchBookCoverList=new ArrayList<>();
            // Maps the request's coverAddr onto the stored fileUrl; book code, type and base book
            // code are copied as given.
            bookCoverList.stream().forEach(bookCover -> {
                BookCover cover=BookCover.builder().bookCode(bookCover.getBookCode())
                        .bookType(bookCover.getBookType()).baseBookCode(bookCover.getBaseBookCode())
                        .fileUrl(bookCover.getCoverAddr()).build();
                batchBookCoverList.add(cover);
            });
            bookCoverMapper.batchAddBookCover(batchBookCoverList);
        }
        return responseParams.fillSuccess("封面上传成功");
    }

    /**
     * Reads the third-review sheet by whatever keys the request carries; no project or suspension
     * check is made.
     */
    @Override
    public ResponseParams thirdCheckDetail(ThirdCheckDetailReq req) {
        ResponseParams responseParams=new ResponseParams("图书三审意见单详情");
        ThirdCheckDetailRes result = projectBookRefMapper.thirdCheckDetail(req);
        return responseParams.fillSuccess(result);
    }

    @Override
    public ResponseParams uploadThirdCheck(UploadThirdCheckReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("上传修改图书三审意见单");
        req.setThirdCheckInfo(
                StringUtils.isNotBlank(req.getThirdCheckInfo()) ? UrlUtil.urlDecode(req.getThirdCheckInfo()) : null);
        req.setCheckUser(request.getHeader("userCode"));
        projectBookRefMapper.uploadThirdCheck(req);
        return responseParams.fillSuccess("上传修改图书三审意见单成功");
    }

    /**
     * The suspension check applies only when the book is linked to a project; an unlinked book
     * still gets its information.
     */
    @Override
    public ResponseParams bookModuleInformation(BookModuleInformationReq req) {
        ResponseParams responseParams=new ResponseParams("图书模块信息");
        String projectCode=projectBookRefMapper.getProjectCodeByBookCode(req.getBookCode());
        if (StringUtils.isNotBlank(projectCode)){
            if ("SUSPEND".equals(projectMapper.getProjectDetail(projectCode).getStatus())){
                return responseParams.error("10001026","项目已暂停,流程节点暂不能操作");
            }
        }
        BookModuleInformationRes resResult=commonGetEditBefore(req.getBookCode());
        return responseParams.fillSuccess(resResult);
    }

    /**
     * Ends the current book process record as RETURNED or JUMPED and opens a copy at another node.
     * Any other operationType passes both node checks and is written as that status unchanged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams bookProcessBackToSkip(BookProcessBackToSkipReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("图书拆分-退回、跳过");
        Node nodeDetail = nodeMapper.getNodeDetailByCode(req.getOldNodeCode());
        // The node configuration decides which moves are allowed; an isReturn or isJump flag of NO
        // blocks that move.
        if (req.getOperationType().equals("RETURNED") && nodeDetail.getIsReturn().equals("NO")){
            return responseParams.error("10001026","当前流程不支持退回,操作失败");
        }
        if (req.getOperationType().equals("JUMPED") && nodeDetail.getIsJump().equals("NO")){
            return responseParams.error("10001026","当前流程不支持跳过,操作失败");
        }
        BookProcessNodeFromUserRef detail = bookProcessNodeFromUserRefMapper.getDetail(req.getBpnuCode());
        if (null == detail){
            return responseParams.error("10001026", "当前流程节点不存在，请刷新界面");
        }
        // Records already finished, returned or jumped are terminal and cannot be moved again.
        if ("FINISHED".equals(detail.getStatus()) || "RETURNED".equals(detail.getStatus()) || "JUMPED".equals(detail.getStatus())){
            return responseParams.error("10001026","当前流程节点已失效，请刷新界面");
        }
        // Recipients are removed and the old record's status is set to the operation before a new
        // record is derived from it.
        bookProcessNodeToUserRefMapper.deleteToUser(req.getBpnuCode());
        bookProcessNodeFromUserRefMapper.updateFromUserStatus(req.getBpnuCode(),req.getOperationType());
        // The loaded record is reused as a template: bookCode, bookType, pageNum and other fields
        // carry over, while the code, node, status and both timestamps are replaced.
        detail.setBpnuCode(accountAndCodeService.getSubCode(SubstanceType.BOOKPROCESSNODEFROMUSER));
        detail.setNodeCode(req.getNewNodeCode());
        detail.setStatus("WAITING_ACTIVATE");
        detail.setCreateTime(new Date());
        detail.setModifyTime(new Date());
        bookProcessNodeFromUserRefMapper.insertSelective(detail);
        // Only a return is written to history, under operation RETURN and the record's page range;
        // a skip leaves no history entry.
        if (req.getOperationType().equals("RETURNED")) {
            commonAddProcessHistoryFromUser(req.getBpnuCode(),req.getBpnuCode(),req.getOldNodeCode(),
                    "RETURN",detail.getPageNum(),request.getHeader("userCode"),null,request, Constant.THREE.toString());
        }
        return responseParams.fillSuccess("图书拆分-退回、跳过成功");
    }

    /**
     * Replaces the recipients of a book process record with the given users, sets the record to
     * the claim state, and messages them. The record must exist and not be terminal.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams bookProcessReassignmentAndAssignment(BookProcessReassignmentAndAssignmentReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("图书拆分-分配任务、改派");
        List<String> userCodeList = req.getUserCodeList();
        if (CollectionUtils.isEmpty(userCodeList)){
            return responseParams.error("10001026","被指派人不能为空");
        }
        BookProcessNodeFromUserRef detail = bookProcessNodeFromUserRefMapper.getDetail(req.getBpnuCode());
        if (null == detail){
            return responseParams.error("10001026", "当前流程节点不存在，请刷新界面");
        }
        if ("FINISHED".equals(detail.getStatus()) || "RETURNED".equals(detail.getStatus()) || "JUMPED".equals(detail.getStatus())){
            return responseParams.error("10001026","当前流程节点已失效，请刷新界面");
        }
        bookProcessNodeToUserRefMapper.deleteToUser(req.getBpnuCode());
        // The record itself moves to the claim state, and each new recipient row starts as
        // WAITING_CLAIM.
        bookProcessNodeFromUserRefMapper.editFromUserStatusClaim(req.getBpnuCode());
        List<BookProcessNodeToUserRef> bookProcessNodeToUserList=new ArrayList<>();
        userCodeList.forEach(userCode->{
            BookProcessNodeToUserRef toUser=BookProcessNodeToUserRef.builder().bpnuCode(req.getBpnuCode()).toUserCode(userCode)
                    .status("WAITING_CLAIM")
                    .build();
            bookProcessNodeToUserList.add(toUser);
        });
        bookProcessNodeToUserRefMapper.batchAddBookProcessNodeToUser(bookProcessNodeToUserList);
        // New recipients are attached to the record's existing history entry, if any, instead of
        // opening a new one.
        ProcessHistoryFromUser historyDetail = processHistoryFromUserMapper.getDetailByBpnuCode(req.getBpnuCode());
        if (null != historyDetail){
            commonAddProcessHistoryToUser(userCodeList,historyDetail.getPhCode());
        }
        // Sent with type BOOK and the book code; commonAddMessage takes the book name when no
        // project matches that code.
        commonAddMessage(detail.getBookCode(),userCodeList,detail.getBpnuCode(),detail.getNodeCode(),
                request.getHeader("userCode"),"BOOK","图书拆分-分配任务、改派成功,下一节点");
        return responseParams.fillSuccess("图书拆分-分配任务、改派成功");
    }

    /**
     * Splits one book process record into one new record per submitted page range, all at the same
     * node and in WAITING_ACTIVATE. The split record, its recipients and its messages are then
     * removed, and the book's file count is raised.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams bookProcessSplit(BookProcessSplitReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("图书拆分-拆分");
        List<String> pageNumList = req.getPageNumList();
        if (CollectionUtils.isEmpty(pageNumList)){
            return responseParams.error("10001026","拆分页码不能为空");
        }
        BookProcessNodeFromUserRef detail = bookProcessNodeFromUserRefMapper.getDetail(req.getBpnuCode());
        if(null == detail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        // TO_FINISH is also refused here, on top of the terminal states checked by return, skip
        // and reassignment.
        if ("FINISHED".equals(detail.getStatus()) || "RETURNED".equals(detail.getStatus()) || "JUMPED".equals(detail.getStatus()) || "TO_FINISH".equals(detail.getStatus())){
            return responseParams.error("10001026","当前流程节点已失效，请刷新界面");
        }
        List<BookProcessNodeFromUserRef> fromUserList=new ArrayList<>();
        List<String> bpnuCodeList=new ArrayList<>();
        // Each page range value gets its own new bpnuCode; the codes are collected for the history
        // entry in the same order as the page ranges.
        pageNumList.forEach(pageNumValue->{
            String newBpnuCode=accountAndCodeService.getSubCode(SubstanceType.BOOKPROCESSNODEFROMUSER);
            BookProcessNodeFromUserRef fromUser=BookProcessNodeFromUserRef.builder().bpnuCode(newBpnuCode)
                    .bookCode(detail.getBookCode()).bookType(detail.getBookType())
                    .baseBookCode(detail.getBaseBookCode()).pageNum(pageNumValue)
                    .ppCode(detail.getPpCode()).nodeCode(detail.getNodeCode())
                    .fromUserCode(request.getHeader("userCode")).isFirstNode("FALSE").status("WAITING_ACTIVATE")
                    .build();
            fromUserList.add(fromUser);
            bpnuCodeList.add(newBpnuCode);
        });
        // bpnuCode is split on commas, so the request may name several records. The mapper's
        // result may contain null elements, and removeAll with a singleton null strips all of
        // them.
        List<SplitDto> pageList = bookProcessNodeFromUserRefMapper.getPageNumByCode(Arrays.asList(req.getBpnuCode().split(",")));
        pageList.removeAll(Collections.singleton(null));
        if (CollectionUtils.isNotEmpty(pageList)){
            List<String> pageNum = pageList.stream().map(SplitDto::getPageNum).collect(Collectors.toList());
            List<String> bpnuCode = pageList.stream().map(SplitDto::getBpnuCode).collect(Collectors.toList());
            // Records of the same book and type whose page numbers match the looked-up ones are
            // deleted, together with recipients of the looked-up codes. This runs before the batch
            // insert, so the freshly created records cannot match this delete.
            bookProcessNodeFromUserRefMapper.deleteBookProcessByPageNum(pageNum,detail.getBookCode(),detail.getBookType());
            bookProcessNodeToUserRefMapper.deleteToUserByException(bpnuCode);
        }
        bookProcessNodeFromUserRefMapper.batchAddBookProcessNodeFromUser(fromUserList);
        bookProcessNodeToUserRefMapper.deleteToUser(req.getBpnuCode());
        bookProcessNodeFromUserRefMapper.deleteFromUserByCode(req.getBpnuCode());
        // Messages tied to the split record are removed along with their recipient links,
        // recipients first.
        messageUserRefMapper.deleteMessageUser(req.getBpnuCode());
        messageMapper.deleteMessage(req.getBpnuCode());
        // History stores the comma-joined new codes and the comma-joined page ranges, so one entry
        // describes the whole split.
        commonAddProcessHistoryFromUser(String.join(",",bpnuCodeList),req.getBpnuCode(),detail.getNodeCode(),
                "SPLIT",String.join(",",pageNumList),
                request.getHeader("userCode"),null,request, Constant.THREE.toString());
        Integer bookFileNum = baseBookMapper.getBookFileNum(detail.getBookCode());
        // The file count grows by the number of page ranges less Constant.ONE. When that constant
        // is one, a book with 4 files split into 3 ranges goes to 4 + (3 - 1) = 6.
        Integer newBookFileNum = bookFileNum + (req.getPageNumList().size() - Constant.ONE);
        baseBookMapper.editBaseBook(detail.getBookCode(),null,null,null,newBookFileNum);
        return responseParams.fillSuccess("图书拆分-拆分成功");
    }

    /**
     * Merges several book process records into one new record covering the submitted page range,
     * then deletes the merged records, their recipients and their messages. The book's file count
     * shrinks to match.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams bookProcessMerge(BookProcessMergeReq req, HttpServletRequest request) {
        ResponseParams responseParams=new ResponseParams("图书拆分-合并");
        List<String> bpnuCodeList = req.getBpnuCodeList();
        if (CollectionUtils.isEmpty(bpnuCodeList)){
            return responseParams.error("10001026","请选择需要合并的图书");
        }
        // The first code supplies the template and is the only one whose status is checked; the
        // rest are assumed to share its book, type and node.
        BookProcessNodeFromUserRef detail = bookProcessNodeFromUserRefMapper.getDetail(bpnuCodeList.get(0));
        if(null == detail){
            return responseParams.error("10001026", "任务不存在,请刷新界面");
        }
        if ("FINISHED".equals(detail.getStatus()) || "RETURNED".equals(detail.getStatus()) || "JUMPED".equals(detail.getStatus()) || "TO_FINISH".equals(detail.getStatus())){
            return responseParams.error("10001026","当前流程节点已失效，请刷新界面");
        }
        // Records matched by page number are cleared before the merged record is inserted, as in
        // bookProcessSplit, so the new record is not caught by that delete.
        List<SplitDto> pageList = bookProcessNodeFromUserRefMapper.getPageNumByCode(bpnuCodeList);
        pageList.removeAll(Collections.singleton(null));
        if (CollectionUtils.isNotEmpty(pageList)){
            List<String> pageNum = pageList.stream().map(SplitDto::getPageNum).collect(Collectors.toList());
            List<String> bpnuCode = pageList.stream().map(SplitDto::getBpnuCode).collect(Collectors.toList());
            bookProcessNodeFromUserRefMapper.deleteBookProcessByPageNum(pageNum,detail.getBookCode(),detail.getBookType());
            bookProcessNodeToUserRefMapper.deleteToUserByException(bpnuCode);
        }
        String bpnuCode=accountAndCodeService.getSubCode(SubstanceType.BOOKPROCESSNODEFROMUSER);
        BookProcessNodeFromUserRef fromUser=BookProcessNodeFromUserRef.builder()
                .bpnuCode(bpnuCode)
                .bookCode(detail.getBookCode()).bookType(detail.getBookType())
                .baseBookCode(detail.getBaseBookCode()).pageNum(req.getPageNum())
                .ppCode(detail.getPpCode()).nodeCode(detail.getNodeCode())
                .fromUserCode(request.getHeader("userCode")).status("WAITING_ACTIVATE")
                .build();
        bookProcessNodeFromUserRefMapper.insertSelective(fromUser);
        bookProcessNodeFromUserRefMapper.deleteFromUserByCodeList(bpnuCodeList);
        bookProcessNodeToUserRefMapper.deleteToUserByCodeList(bpnuCodeList);
        // Each merged record's message recipients are removed before its message row.
        for (String bpnu : bpnuCodeList) {
            messageUserRefMapper.deleteMessageUser(bpnu);
            messageMapper.deleteMessage(bpnu);
        }
        // History links the new merged code to the first merged code and stores the merged page
        // range.
        commonAddProcessHistoryFromUser(bpnuCode,bpnuCodeList.get(0),detail.getNodeCode(),
                "MERGE",req.getPageNum(),
                request.getHeader("userCode"),null,request, Constant.THREE.toString());
        Integer bookFileNum = baseBookMapper.getBookFileNum(detail.getBookCode());
        // The count shrinks by the number of merged records less Constant.ONE. When that constant
        // is one, merging 3 records of a 6-file book leaves 6 - (3 - 1) = 4.
        Integer newBookFileNum = bookFileNum - (req.getBpnuCodeList().size() - Constant.ONE);
        baseBookMapper.editBaseBook(detail.getBookCode(),null,null,null,newBookFileNum);
        return responseParams.fillSuccess("图书拆分-合并成功");
    }

    /**
     * Returns the project's parent format sets and the current book-to-parent-format links as two
     * lists.
     */
    @Override
    public ResponseParams projectParentFormatSetDetail(ProjectParentFormatSetDetailReq req) {
        ResponseParams responseParams=new ResponseParams("项目母版设置详情");
        if (!checkProject(req.getProjectCode())){
            return responseParams.error("10001026","参数值错误");
        }
        if ("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())){
            return responseParams.error("10001026","项目已暂停,流程节点暂不能操作");
        }
        ParentFormatSetDetailRes parentFormatSetDetailRes = new ParentFormatSetDetailRes();
        parentFormatSetDetailRes.setParentFormatSetList(parentFormatSetMapper.getParentFormatSetList(req.getProjectCode()));
        List<BookParentFormatSetListDto> bookParentFormatSetList = bookParentFormatSetRefMapper.getBookParentFormatSetList(req.getProjectCode());
        parentFormatSetDetailRes.setBookParentFormatSetList(bookParentFormatSetList);
        return responseParams.fillSuccess(parentFormatSetDetailRes);
    }

    /**
     * Closes the given project node and, when nextNodeCode is not blank, opens the next node for
     * the given users in WAITING_CLAIM and messages them. It returns the new ppnuCode, or an empty
     * string when no next node is opened. Callers have already confirmed ppnuCode exists; the
     * FINISH history entry is written in both cases.
     */
    public String commonAddBindingNode(String ppnuCode,String nextNodeCode,List<String> userCodeList,String userCode,String messageType
            , HttpServletRequest request, BigDecimal rewardCoefficient, Date taskTimeLimit){
        // Read before the status change so its ppCode and nodeCode can seed the next node and the
        // history entry.
        ProjectProcessNodeFromUserRef detail = projectProcessNodeFromUserRefMapper.getDetail(ppnuCode);
        projectProcessNodeFromUserRefMapper.editStatusFinish(ppnuCode);
        String nextPpnuCode="";
        if(StringUtils.isNotBlank(nextNodeCode)){
            nextPpnuCode=accountAndCodeService.getSubCode(SubstanceType.PROJECTPROCESSNODEFROMUSER);
            ProjectProcessNodeFromUserRef fromUser=ProjectProcessNodeFromUserRef.builder().ppnuCode(nextPpnuCode)
                    .ppCode(detail.getPpCode()).nodeCode(nextNodeCode).fromUserCode(userCode)
                    .isFirstNode("FALSE").status("WAITING_CLAIM").disabled("FALSE")
                    .rewardCoefficient(rewardCoefficient).taskTimeLimit(taskTimeLimit)
                    .isWhetherRead(null != taskTimeLimit ? "NO" : "YES")
                    .build();
            projectProcessNodeFromUserRefMapper.insertSelective(fromUser);
            projectProcessNodeToUserRefMapper.batchAddProjectProcessNodeToUser(userCodeList,nextPpnuCode,"WAITING_CLAIM");
            // The project code for the message is resolved through the node's ppCode, since only
            // ppnuCode is passed in.
            commonAddMessage(projectProcessRefMapper.getDetailByCode(detail.getPpCode()).getProjectCode(),userCodeList, nextPpnuCode, nextNodeCode, userCode, "PROJECT",messageType);
        }
        // Recipients of the closed node's history are the users of the next node, and the type is
        // Constant.TWO as for other project-level history.
        commonAddProcessHistoryFromUser(ppnuCode,ppnuCode,detail.getNodeCode(),"FINISH",null,userCode,userCodeList,request, Constant.TWO.toString());
        return nextPpnuCode;
    }

    /**
     * Keeps one review record per project and check type: it inserts the first time and edits in
     * place afterwards. The opinion text is URL-decoded, and blank becomes null.
     */
    public void commonAddCheck(String projectCode,String checkType,String operationType,String checkInfo,String checkFile,String userCode){
        ProjectCheckInfoRef checkInfoDetail=projectCheckInfoRefMapper.getCheckInfoDetail(projectCode,checkType);
        ProjectCheckInfoRef projectCheckInfoRef=ProjectCheckInfoRef.builder().checkType(checkType).checkStatus(operationType)
                .checkInfo(StringUtils.isNotBlank(checkInfo) ? UrlUtil.urlDecode(checkInfo) : null)
                .checkFile(checkFile).checkUser(userCode).projectCode(projectCode)
                .build();
        if (null == checkInfoDetail){
           projectCheckInfoRefMapper.insertSelective(projectCheckInfoRef);
        }else {
            projectCheckInfoRefMapper.editCheckInfo(projectCheckInfoRef);
        }
    }

    /**
     * Expands each book entry's comma-separated parent format codes into one link row per code and
     * batch-inserts them. When ppnuCode is given, the existing bpjf records of those base books
     * are first pointed at that node.
     */
    public void commonAddParentFormat(List<BookFileParentFormatSetListDto> bookFileParentFormatSetList,String ppnuCode){
        List<BookFileParentFormatSetListDto> parentFormatSetList = new ArrayList<>();
        // An empty ppnuCode, as passed when not finishing, skips the relinking step entirely.
        if (StringUtils.isNotBlank(ppnuCode)) {
            List<String> baseBookCodeList = bookFileParentFormatSetList.stream().map(BookFileParentFormatSetListDto::getBaseBookCode)
                    .collect(Collectors.toList());
            List<String> bpjfCodeList = bookParentFormatSetRefMapper.getBpjfCodeList(baseBookCodeList);
            if (CollectionUtils.isNotEmpty(bpjfCodeList)) {
                bookParentFormatSetRefMapper.updateBpnuCodeByBpjfCodeList(bpjfCodeList, ppnuCode);
            }
        }
            bookFileParentFormatSetList.stream().forEach(bookFileParentFormatSet -> {
                String parentFormatSetCodeStr = bookFileParentFormatSet.getParentFormatSetCodeStr();
                if (StringUtils.isNotBlank(parentFormatSetCodeStr)) {
                    // An entry for book X with codes A,B yields two rows, (X, A) and (X, B), each
                    // copying the entry's book code, type and base book code.
                    List<String> codeList = Arrays.asList(parentFormatSetCodeStr.split(","));
                    codeList.stream().forEach(code -> {
                        BookFileParentFormatSetListDto dto = BookFileParentFormatSetListDto.builder()
                                .bookCode(bookFileParentFormatSet.getBookCode()).bookType(bookFileParentFormatSet.getBookType())
                                .baseBookCode(bookFileParentFormatSet.getBaseBookCode()).parentFormatSetCode(code)
                                .build();
                        parentFormatSetList.add(dto);
                    });
                }
            });
            // The batch insert runs only if at least one code was produced.
            if (CollectionUtils.isNotEmpty(parentFormatSetList)){
                bookParentFormatSetRefMapper.batchAddBookParentFormatSet(parentFormatSetList);
            }
    }

    /**
     * Builds the book information view: book header fields, per-file details enriched with node,
     * cover and comment count, the process list, and review and remark records. Each part is
     * queried separately; a missing book header leaves those fields unset.
     */
    public BookModuleInformationRes commonGetEditBefore(String bookCode){
        BookModuleInformationRes res=new BookModuleInformationRes(); // 结果返回
        // 获取图书详情
        EditBeforeDefendDetailRes bookDetail = bookMapper.getBookDetailByCode(bookCode);
        if(null != bookDetail){
            res.setBookName(bookDetail.getBookName());
            res.setBookCode(bookDetail.getBookCode());
            res.setBookPrice(bookDetail.getBookPrice());
            res.setStampNum(bookDetail.getStampNum());
            res.setPageNum(bookDetail.getPageNum());
        }
        //获取图书文件详情
        List<FileDetailListDto> fileDetailList = bookMapper.getFileDetailListByCode(bookCode);
        List<String> bookTypeList=new ArrayList<>();
        if(CollectionUtils.isNotEmpty(fileDetailList)){
            // Captured here so the not-split branch can later make one process row per book type.
            bookTypeList=fileDetailList.stream().map(FileDetailListDto::getBookType).collect(Collectors.toList());
            // 获取封面信息
            List<GetBookCoverDto> bookCoverList = bookCoverMapper.getBookCoverByCode(bookCode);
            Map<String, GetBookCoverDto> bookCoverMap = new HashMap<>();
            if (CollectionUtils.isNotEmpty(bookCoverList)){
                // Collectors.toMap throws IllegalStateException on duplicate keys, so covers must
                // be unique per book type.
                bookCoverMap = bookCoverList.stream().collect(Collectors.toMap(GetBookCoverDto::getBookType, dto -> dto));
            }
            // 评论数量
            List<GetBookCoverDto> processCommentList = new ArrayList<>();
            // The book's current node; when no record is found, proCode stays empty and no comment
            // counts are loaded.
            BookProcessNodeDto bookProcessNodeDto = bookProcessNodeFromUserRefMapper.getNodeCode(bookCode);
            // 图书流程code
            String proCode = "";
            if (null != bookProcessNodeDto){
                proCode=processNodeRefMapper.getProCodeByNodeCode(bookProcessNodeDto.getNodeCode());
                processCommentList = bookCoverMapper.getProcessCommentByCode(bookCode,bookProcessNodeDto.getNodeCode());
            }
            Map<String, GetBookCoverDto> processCommentMap = new HashMap<>();
            if (CollectionUtils.isNotEmpty(processCommentList)){
                // Comment counts are keyed by book type as well, with the same one-per-type
                // requirement for toMap.
                processCommentMap = processCommentList.stream().collect(Collectors.toMap(GetBookCoverDto::getBookType, dto -> dto));
            }
            for (FileDetailListDto dto : fileDetailList) {
                dto.setProCode(proCode);
                // A node found for this book type takes precedence; otherwise the book-level node
                // is used, and if neither exists the file keeps no node.
                Map<String, String> nodeDetail = bookProcessNodeFromUserRefMapper.getNodeDetail(bookCode, dto.getBookType());
                if(null != nodeDetail){
                    dto.setNodeCode(nodeDetail.get("nodeCode"));
                    dto.setNodeName(nodeDetail.get("nodeName"));
                }else if(null != bookProcessNodeDto){
                    dto.setNodeCode(bookProcessNodeDto.getNodeCode());
                    dto.setNodeName(bookProcessNodeDto.getNodeName());
                }
                GetBookCoverDto bookCover = bookCoverMap.get(dto.getBookType());
                if (null != bookCover){
                    dto.setCoverAddr(bookCover.getFileUrl());
                }
                GetBookCoverDto processComment = processCommentMap.get(dto.getBookType());
                if (null != processComment){
                    dto.setCommentNum(processComment.getCommentNum());
                }
            }
        }
        res.setFileDetailList(fileDetailList);
        // 拆分出来的图书列表
        String isSplit=bookMapper.getIsSplitByCode(bookCode);
        res.setIsSplit(isSplit);
        // A split book lists its real process records, dropping those without a book type.
        // Otherwise one synthetic row is built per book type from the single book-level process.
        if("TRUE".equals(isSplit)){
            List<BookProcessListDto> processList=bookProcessNodeFromUserRefMapper.bookSplitProcessList(bookCode);
            processList=processList.stream().filter(process-> StringUtils.isNotBlank(process.getBookType())).collect(Collectors.toList());
            res.setBookProcessList(processList);
        }else{
            List<BookProcessListDto> notSplitProcessList=new ArrayList<>();
            if (CollectionUtils.isNotEmpty(bookTypeList)) {
                BookProcessListDto notSplitProcess = bookProcessNodeFromUserRefMapper.bookNotSplitProcessList(bookCode);
                bookTypeList.forEach(bookType -> {
                    BookProcessListDto bookProcess = new BookProcessListDto();
                    bookProcess.setBookType(bookType);
                    // Every synthetic row shares the same assignee, node, bpnuCode and state,
                    // since the book is processed as one unit.
                    if (null != notSplitProcess) {
                        bookProcess.setAssignUserCode(notSplitProcess.getAssignUserCode());
                        bookProcess.setAssignUserName(notSplitProcess.getAssignUserName());
                        bookProcess.setNodeCode(notSplitProcess.getNodeCode());
                        bookProcess.setNodeName(notSplitProcess.getNodeName());
                        bookProcess.setBpnuCode(notSplitProcess.getBpnuCode());
                        bookProcess.setState(notSplitProcess.getState());
                    }
                    // The page range is the literal whole-book marker, set only when the book
                    // header was found.
                    if (null != bookDetail) {
                        bookProcess.setPageNum("全部");
                    }
                    notSplitProcessList.add(bookProcess);
                });
            }
            res.setBookProcessList(notSplitProcessList);
        }
        // 获取提交时的意见单
        EditBeforeDefendAssessDto editBeforeDefendAssessDto = bookCheckInfoRefMapper.getEditBeforeDefendAssess(bookCode);
        res.setDefendAssess(editBeforeDefendAssessDto);
        // 获取审核的意见单
        EditBeforeCheckAssessDto bookCheck = bookCheckInfoRefMapper.getEditBeforeAssess(bookCode);
        res.setCheckAssess(bookCheck);
        // 修改记录
        List<RemarkListDto> remarkList = bookCheckInfoRefMapper.remarkList(bookCode);
        res.setRemarkList(remarkList);
        return res;
    }

    /**
     * Writes a history header and, when users are given, its recipient rows under a new phCode.
     * bpnuCodeStr is stored (it may be a comma-joined list), while bpnuCode is used only to
     * resolve the project and book. type separates project-level entries (Constant.TWO) from
     * book-level ones (Constant.THREE).
     */
    public void commonAddProcessHistoryFromUser(String bpnuCodeStr,String bpnuCode, String nodeCode,
                                                String operationType,String pageNum, String userCode, List<String> userCodeList
                                                ,HttpServletRequest request,String type) {
        String phCode = accountAndCodeService.getSubCode(SubstanceType.PROCESSHISTORYFROMUSER);
        // Device fields are read from the map by the keys deviceIp, systemVersion, computerName
        // and deviceMark.
        Map<String, String> deviceInformation = IpUtil.getDeviceInformation(request);
        ProcessHistoryFromUser fromUser = ProcessHistoryFromUser.builder().phCode(phCode)
                .bpnuCode(bpnuCodeStr).type(type).operationType(operationType).pageNum(pageNum)
                .fromUser(userCode)
                .deviceIp(deviceInformation.get("deviceIp")).systemVersion(deviceInformation.get("systemVersion"))
                .computerName(deviceInformation.get("computerName")).deviceMark(deviceInformation.get("deviceMark"))
                .build();
        // enumCode is copied from the node when found and left unset otherwise.
        Node nodeDetail = nodeMapper.getNodeDetailByCode(nodeCode);
        if (null != nodeDetail){
            fromUser.setEnumCode(nodeDetail.getEnumCode());
        }
        // The code is first tried as a book process code, which yields both project and book. If
        // that fails, it is treated as a project node code and only the project is filled.
        GetBookAndProjectCodeDto bookAndProjectCode = bookProcessNodeFromUserRefMapper.getBookAndProjectCode(bpnuCode);
        if(null != bookAndProjectCode){
            fromUser.setProjectCode(bookAndProjectCode.getProjectCode());
            fromUser.setBookCode(bookAndProjectCode.getBookCode());
        }else {
            fromUser.setProjectCode(projectProcessNodeFromUserRefMapper.getProjectCodeByPpnuCode(bpnuCode));
        }
        processHistoryFromUserMapper.insertSelective(fromUser);
        // Recipients share the new phCode; an empty or null list writes the header alone.
        if (CollectionUtils.isNotEmpty(userCodeList)){
            processHistoryToUserMapper.batchSaveProcessHistoryToUser(userCodeList,phCode);

        }
    }

    /**
     * Attaches recipients to an existing history header without creating a new one.
     */
    public void commonAddProcessHistoryToUser(List<String> userCodeList,String phCode){
        processHistoryToUserMapper.batchSaveProcessHistoryToUser(userCodeList,phCode);
    }

    /**
     * Sets the project status flag to TRUE only when both GRAPHIC_DESIGN and PROOFREAD report
     * TRUE. A null map or a missing key counts as not finished, and nothing is changed then.
     */
    public void commonNodeWhetherFinish(String projectCode){
        Map<String, String> nodeWhetherFinish = commonService.getNodeWhetherFinish(projectCode);
        if(null != nodeWhetherFinish && "TRUE".equals(nodeWhetherFinish.get("GRAPHIC_DESIGN")) && "TRUE".equals(nodeWhetherFinish.get("PROOFREAD"))){
            projectMapper.updateStatus(projectCode,"TRUE","");
        }
    }

    /**
     * Persists one message row and pushes its JSON to each user over WebSocket, then records the
     * user links. proOrBookCode is tried as a project code first and as a book code otherwise,
     * which sets the name shown.
     */
    public void commonAddMessage(String proOrBookCode,List<String> userCodeList, String ppnuCode,
                                 String nodeCode, String userCode,String type,String messageType){
        String msgCode = accountAndCodeService.getSubCode(SubstanceType.MESSAGECODE);
        JSONObject jsonObject = new JSONObject();
        // logicCode carries the node record code, a ppnuCode or bpnuCode, so the receiver can open
        // the task it refers to.
        jsonObject.put("logicCode", ppnuCode);
        jsonObject.put("type", type);
        Project projectDetail = projectMapper.getProjectDetail(proOrBookCode);
        if (null != projectDetail){
            jsonObject.put("name", projectDetail.getProjectName());
        }else {
            EditBeforeDefendDetailRes bookDetail = bookMapper.getBookDetailByCode(proOrBookCode);
            jsonObject.put("name", bookDetail.getBookName());
        }
        jsonObject.put("currentNodeCode", nodeCode);
        Node nodeDetail = nodeMapper.getNodeDetailByCode(nodeCode);
        jsonObject.put("currentNodeName", null != nodeDetail ? nodeDetail.getNodeName() : null);
        jsonObject.put("preOperationUserCode", userCode);
        User userDetail = userMapper.getUserDetail(userCode);
        jsonObject.put("preOperationUserName", null != userDetail ? userDetail.getUserName() : null);
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between requests.
        jsonObject.put("noticeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        jsonObject.put("msgCode", msgCode);
        // 保存消息, 并向每个用户推送h5弹窗
        Message message = Message.builder().msgCode(msgCode).ppnuCode(ppnuCode).type(type)
                .msg(jsonObject.toJSONString()).build();
        // The message row is stored before any push and even when there are no recipients.
        messageMapper.insertSelective(message);
        if (CollectionUtils.isNotEmpty(userCodeList)) {
            for (String messageUserCode : userCodeList) {
                // The same JSON is sent to every user; a false result is only logged and does not
                // stop the loop or the transaction.
                boolean sent = handler.sendMessageToUser(messageUserCode, new TextMessage(jsonObject.toJSONString()));
                log.info(messageType+"h5消息弹窗:" + sent);
            }
            // User links are saved after all pushes, whether or not each push succeeded.
            messageUserRefMapper.batchSaveMessageUserRef(userCodeList,msgCode);
        }
    }

    /**
     * True when a project row exists for the code.
     */
    public boolean checkProject(String projectCode){
        Project projectDetail = projectMapper.getProjectDetail(projectCode);
        if (projectDetail == null){
            return false;
        }
        return true;
    }
}
