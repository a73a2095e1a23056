/*
 * Serves one user's workspace: task counts, paged to-do and my-task lists for books and projects,
 * operation-trend details, overdue reminders and task claiming. Request methods read the caller
 * from the "userCode" HTTP header and pass it to the mapper queries. Paged lists call
 * PageHelper.startPage just before one mapper query and wrap that list with
 * ResponsePageResultUtils.build. A claim checks the project and the caller's recipient row,
 * updates both ref rows, then writes a history row through commonAddProcessHistoryFromUser.
 * Results go into ResponseParams through fillSuccess, or through error with code "10001026".
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.constant.Constant;
import com.garraro.entity.dto.ResponsePageResultDto;
import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.BookProcessNodeFromUserRef;
import com.garraro.entity.operation.BookProcessNodeToUserRef;
import com.garraro.entity.operation.Node;
import com.garraro.entity.operation.ProcessHistoryFromUser;
import com.garraro.entity.operation.ProjectProcessNodeFromUserRef;
import com.garraro.entity.operation.ProjectProcessNodeToUserRef;
import com.garraro.entity.operation.dto.bindingNodeOperation.GetBookAndProjectCodeDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.OperationTrendDetailDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.OperationTrendDetailNameDto;
import com.garraro.entity.operation.dto.workspace.OperationGraphicDesignDto;
import com.garraro.entity.operation.dto.workspace.OperatorProofreadDto;
import com.garraro.entity.operation.dto.workspace.ScheduleBookDto;
import com.garraro.entity.operation.dto.workspace.ScheduleProjectDto;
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
import com.garraro.entity.operation.res.bindingNodeOperation.OperationTrendDetailProjectRes;
import com.garraro.entity.operation.res.workSpace.OverTimeTaskBookListRes;
import com.garraro.entity.operation.res.workSpace.OverTimeTaskProjectListRes;
import com.garraro.entity.operation.res.workSpace.TaskCensusRes;
import com.garraro.operation.server.mapper.BookProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.BookProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.NodeMapper;
import com.garraro.operation.server.mapper.ProcessHistoryFromUserMapper;
import com.garraro.operation.server.mapper.ProcessHistoryToUserMapper;
import com.garraro.operation.server.mapper.ProjectMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.WorkSpaceScheduleMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.WorkSpaceService;
import com.garraro.operation.server.util.DateUtils;
import com.garraro.response.ResponseParams;
import com.garraro.util.IpUtil;
import com.garraro.util.ResponsePageResultUtils;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description: 工作空间service
 */
@Service
public class WorkSpaceServiceImpl implements WorkSpaceService {

	@Autowired
	private ProjectProcessNodeFromUserRefMapper projectProcessNodeFromUserRefMapper;

	@Autowired
	private ProjectProcessNodeToUserRefMapper projectProcessNodeToUserRefMapper;

	@Autowired
	private BookProcessNodeFromUserRefMapper bookProcessNodeFromUserRefMapper;

	@Autowired
	private BookProcessNodeToUserRefMapper bookProcessNodeToUserRefMapper;

	
	@Resource
	private WorkSpaceScheduleMapper workSpaceScheduleMapper;

	@Autowired
	private NodeMapper nodeMapper;

	/**
	 * Supplies the new phCode for each history row written by commonAddProcessHistoryFromUser.
	 */
	@Autowired
	private AccountAndCodeService accountAndCodeService;

	/**
	 * This mapper and the next are used only by commonAddProcessHistoryFromUser: one inserts the
	 * history row, the other inserts its recipient rows under the same phCode.
	 */
	@Autowired
	private ProcessHistoryFromUserMapper processHistoryFromUserMapper;

	@Autowired
	private ProcessHistoryToUserMapper processHistoryToUserMapper;
	
	/**
	 * Used only by taskClaim to read the project's status before any claim work.
	 */
	@Autowired
	private ProjectMapper projectMapper;
	/**
	 * Each of the six counters adds a project-side count to a book-side count for the same user
	 * and status key; a null month means no month filter, and the last two counters pass the
	 * current month.
	 */
	@Override
	public ResponseParams taskCensus(TaskCensusReq req,HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("任务数量统计");
		String userCode = request.getHeader("userCode");
		// The month string uses the server's clock and default time zone in "yyyy-MM" form, so
		// counts near midnight on a month boundary follow server time, not the client's.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String month = sdf.format(new Date());
		TaskCensusRes taskCensusRes = new TaskCensusRes();
		// Twelve separate mapper queries run, and none is paged, because no PageHelper.startPage
		// precedes them.
		taskCensusRes.setAllTaskNum(
				projectProcessNodeFromUserRefMapper.taskCensusProject(userCode, null, "ALL")
				+bookProcessNodeFromUserRefMapper.taskCensusProcess(userCode, null, "ALL"));
		taskCensusRes.setWaitTaskNum(
				projectProcessNodeFromUserRefMapper.taskCensusProject(userCode, null, "TO_FINISH")
				+bookProcessNodeFromUserRefMapper.taskCensusProcess(userCode, null, "TO_FINISH"));
		taskCensusRes.setFinishTaskNum(
				projectProcessNodeFromUserRefMapper.taskCensusProject(userCode, null, "FINISHED")
				+bookProcessNodeFromUserRefMapper.taskCensusProcess(userCode, null, "FINISHED"));
		taskCensusRes.setReturnTaskNum(
				projectProcessNodeFromUserRefMapper.taskCensusProject(userCode, null, "RETURNED")
				+bookProcessNodeFromUserRefMapper.taskCensusProcess(userCode, null, "RETURNED"));
		taskCensusRes.setMonthFinishTaskNum(
				projectProcessNodeFromUserRefMapper.taskCensusProject(userCode, month, "FINISHED")
				+bookProcessNodeFromUserRefMapper.taskCensusProcess(userCode, month, "FINISHED"));
		taskCensusRes.setMonthNotFinishedTaskNum(
				projectProcessNodeFromUserRefMapper.taskCensusProject(userCode, month, "TO_FINISH")
				+bookProcessNodeFromUserRefMapper.taskCensusProcess(userCode, month, "TO_FINISH"));
		return responseParams.fillSuccess(taskCensusRes);
	}

	/**
	 * Pending book tasks for the caller, one page at a time, with two display fields derived per
	 * row.
	 */
	@Override
	public ResponseParams scheduleBook(ScheduleReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("待办事项-书");
		PageHelper.startPage(req.getPageNum(),req.getPageSize());
		req.setUserCode(request.getHeader("userCode"));
		List<ScheduleBookDto> scheduleBookList= workSpaceScheduleMapper.scheduleBookList(req);
		if(CollectionUtils.isNotEmpty(scheduleBookList)) {
			scheduleBookList.stream().forEach(scheduleBook -> {
				// Rows are changed in place, so the same list PageHelper returned, which still
				// carries its total, is handed to build; each row gets a string from createUseTime
				// and a button flag from limitUseTime via DateUtils.
				scheduleBook.setTaskCreationDeadline(DateUtils.getDateStr(scheduleBook.getCreateUseTime()));
				scheduleBook.setTaskTimeLimitButtonFlag(DateUtils.getDateInt(scheduleBook.getLimitUseTime()));
			});
		}
		ResponsePageResultDto responsePageResult=ResponsePageResultUtils.build(scheduleBookList);
		return responseParams.fillSuccess(responsePageResult);
	}

	/**
	 * Same flow as scheduleBook, but over project rows from scheduleProjectList.
	 */
	@Override
	public ResponseParams scheduleProject(ScheduleReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("待办事项-项目");
		PageHelper.startPage(req.getPageNum(),req.getPageSize());
		req.setUserCode(request.getHeader("userCode"));
		List<ScheduleProjectDto> scheduleProjectList=workSpaceScheduleMapper.scheduleProjectList(req);
		if(CollectionUtils.isNotEmpty(scheduleProjectList)) {
			scheduleProjectList.stream().forEach(scheduleProject -> {
				scheduleProject.setTaskCreationDeadline(DateUtils.getDateStr(scheduleProject.getCreateUseTime()));
				scheduleProject.setTaskTimeLimitButtonFlag(DateUtils.getDateInt(scheduleProject.getLimitUseTime()));
			});
		}
		ResponsePageResultDto responsePageResult=ResponsePageResultUtils.build(scheduleProjectList);
		return responseParams.fillSuccess(responsePageResult);
	}

	/**
	 * Groups the project's trend rows two levels deep: one result per distinct enumCode, and
	 * within it one entry per distinct operationUserCode holding that user's rows.
	 */
	@Override
	public ResponseParams operationTrendProjectDetail(OperationTrendDetailProjectReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("操作动态详情(装帧)");
		List<OperationTrendDetailProjectRes> resList=new ArrayList<>();
		List<OperationTrendDetailDto> operationTrendDetailProjectList=workSpaceScheduleMapper.operationTrendProjectDetail(req.getProjectCode());
		if(CollectionUtils.isNotEmpty(operationTrendDetailProjectList)){
			// distinct keeps first-seen order while groupingBy builds a HashMap, so the order
			// comes from this list, not the map; e.g. rows (A,u1),(B,u2),(A,u2),(A,u1) give A then
			// B, and under A u1 with two rows then u2 with one.
			List<String> enumCodeList=operationTrendDetailProjectList.stream().map(OperationTrendDetailDto::getEnumCode).collect(Collectors.toList());
			enumCodeList=enumCodeList.stream().distinct().collect(Collectors.toList());
			Map<String,List<OperationTrendDetailDto>> operationTrendDetailMap=operationTrendDetailProjectList.stream().collect(Collectors.groupingBy(OperationTrendDetailDto::getEnumCode));
			for(String enumCode:enumCodeList){
				OperationTrendDetailProjectRes res=new OperationTrendDetailProjectRes();
				List<OperationTrendDetailDto> operationTrendDetailList=operationTrendDetailMap.get(enumCode);
				// Every key came from this same list, so each group has at least one row.
				if(CollectionUtils.isNotEmpty(operationTrendDetailList)){
					res.setEnumName(operationTrendDetailList.get(0).getEnumName());
					List<String> operationUserCodeList=operationTrendDetailList.stream().map(OperationTrendDetailDto::getOperationUserCode).collect(Collectors.toList());
					operationUserCodeList=operationUserCodeList.stream().distinct().collect(Collectors.toList());
					Map<String,List<OperationTrendDetailDto>> operationDetailMap=operationTrendDetailList.stream().collect(Collectors.groupingBy(OperationTrendDetailDto::getOperationUserCode));
					List<OperationTrendDetailNameDto> operationDetailListRes=new ArrayList<>();
					for(String operationUserCode:operationUserCodeList){
						OperationTrendDetailNameDto detailListDto=new OperationTrendDetailNameDto();
						List<OperationTrendDetailDto> operationDetailList=operationDetailMap.get(operationUserCode);
						if(CollectionUtils.isNotEmpty(operationDetailList)){
							detailListDto.setOperationUserName(operationDetailList.get(0).getOperationUserName());
							detailListDto.setOperationDetailList(operationDetailList);
						}
						operationDetailListRes.add(detailListDto);
					}
					res.setOperationTrendDetailList(operationDetailListRes);
				}
				resList.add(res);
			}


		}
		// With no rows, the response carries an empty list rather than null.
		return responseParams.fillSuccess(resList);
	}

	/**
	 * Same two-level grouping as operationTrendProjectDetail, over rows filtered by both project
	 * and book code, and it reuses the project result type.
	 */
	@Override
	public ResponseParams operationTrendBookDetail(OperationTrendBookDetailReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("操作动态详情(编排校)");
		List<OperationTrendDetailProjectRes> resList=new ArrayList<>();
		List<OperationTrendDetailDto> operationTrendDetailBookList=workSpaceScheduleMapper.operationTrendBookDetail(req.getProjectCode(),req.getBookCode());
		if(CollectionUtils.isNotEmpty(operationTrendDetailBookList)){
			List<String> enumCodeList=operationTrendDetailBookList.stream().map(OperationTrendDetailDto::getEnumCode).collect(Collectors.toList());
			enumCodeList=enumCodeList.stream().distinct().collect(Collectors.toList());
			Map<String,List<OperationTrendDetailDto>> operationTrendDetailMap=operationTrendDetailBookList.stream().collect(Collectors.groupingBy(OperationTrendDetailDto::getEnumCode));
			for(String enumCode:enumCodeList){
				OperationTrendDetailProjectRes res=new OperationTrendDetailProjectRes();
				List<OperationTrendDetailDto> operationTrendDetailList=operationTrendDetailMap.get(enumCode);
				if(CollectionUtils.isNotEmpty(operationTrendDetailList)){
					res.setEnumName(operationTrendDetailList.get(0).getEnumName());
					List<String> operationUserCodeList=operationTrendDetailList.stream().map(OperationTrendDetailDto::getOperationUserCode).collect(Collectors.toList());
					operationUserCodeList=operationUserCodeList.stream().distinct().collect(Collectors.toList());
					Map<String,List<OperationTrendDetailDto>> operationDetailMap=operationTrendDetailList.stream().collect(Collectors.groupingBy(OperationTrendDetailDto::getOperationUserCode));
					List<OperationTrendDetailNameDto> operationDetailListRes=new ArrayList<>();
					for(String operationUserCode:operationUserCodeList){
						OperationTrendDetailNameDto detailListDto=new OperationTrendDetailNameDto();
						List<OperationTrendDetailDto> operationDetailList=operationDetailMap.get(operationUserCode);
						if(CollectionUtils.isNotEmpty(operationDetailList)){
							detailListDto.setOperationUserName(operationDetailList.get(0).getOperationUserName());
							detailListDto.setOperationDetailList(operationDetailList);
						}
						operationDetailListRes.add(detailListDto);
					}
					res.setOperationTrendDetailList(operationDetailListRes);
				}
				resList.add(res);
			}


		}
		return responseParams.fillSuccess(resList);
	}

	/**
	 * 任务认领
	 */
	public static final String whetherStatus="whetherStatus";
	public static final String whetherReturn="whetherReturn";
	@Override
	@Transactional(rollbackFor = Exception.class)
	public ResponseParams taskClaim(TaskClaimReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("任务认领");
		String userCode = request.getHeader("userCode");
		// The suspension check runs first and applies to every task type, before any parameter
		// check.
		if("SUSPEND".equals(projectMapper.getProjectDetail(req.getProjectCode()).getStatus())){
			return responseParams.error("10001026","项目已暂停,流程节点暂不能操作");
		}
		// A reward flag needs a coefficient; a coefficient sent without a flag passes and is
		// stored as given.
		if(StringUtils.isNotBlank(req.getRewardFlag())&&null==req.getRewardCoefficient()){
			return responseParams.error("10001026","参数错误");
		}
		// A type other than PROOFREAD, GRAPHIC_DESIGN or PROJECT_CHECK skips both branches and
		// still returns the success message without writing anything.
		if ("PROOFREAD".equals(req.getType())) {
			//校对
			BookProcessNodeToUserRef bookDetail=bookProcessNodeToUserRefMapper.getDetail(req.getLogicCode(),userCode);
			if(null==bookDetail){
				return responseParams.error("10001026","任务不存在，请刷新页面重试");
			}
			// A recipient row not in WAITING_CLAIM is deleted for this caller only, and the caller
			// is told the task is gone.
			if(!"WAITING_CLAIM".equals(bookDetail.getStatus())){
				bookProcessNodeToUserRefMapper.deleteToUserByCode(req.getLogicCode(),userCode);
				return responseParams.error("10001026","任务不存在，请刷新页面重试");
			}
			// The whetherStatus entry of the returned map is compared with "TRUE"; if it matches,
			// someone else holds the task, and only this caller's row is marked not available.
			String whetherReceive=bookProcessNodeToUserRefMapper.messageBookWhetherReceive(req.getLogicCode()).get(whetherStatus);
			if("TRUE".equals(whetherReceive)){
				bookProcessNodeToUserRefMapper.editToUserStatusNotAvailable(req.getLogicCode(),userCode);
				return responseParams.error("10001026","认领失败，该任务已被认领");
			}
			// Steps run in order: finish the sender ref, mark the caller's row claimed, then
			// re-read the sender ref for the nodeCode and pageNum the history row needs.
			bookProcessNodeFromUserRefMapper.editFromUserStatusToFinish(req.getLogicCode());
			bookProcessNodeToUserRefMapper.editToUserStatusClaimed(req.getLogicCode(),userCode);
			BookProcessNodeFromUserRef detail=bookProcessNodeFromUserRefMapper.getDetail(req.getLogicCode());
			// Proofread history uses type Constant.THREE and keeps the sender's pageNum; the
			// operation type is the reward flag when present, else "CLAIM"; the empty list means
			// no recipient history rows are written.
			commonAddProcessHistoryFromUser(req.getLogicCode(), Constant.THREE.toString(),detail.getNodeCode(), StringUtils.isNotBlank(req.getRewardFlag())?req.getRewardFlag():"CLAIM",req.getRewardCoefficient(),detail.getPageNum(),userCode,new ArrayList<>(),request);
		} else if ("GRAPHIC_DESIGN".equals(req.getType()) || "PROJECT_CHECK".equals(req.getType())) {
			// The project branch repeats the book checks and updates against the project-side ref
			// mappers.
			ProjectProcessNodeToUserRef toUserDetail=projectProcessNodeToUserRefMapper.getDetail(req.getLogicCode(),userCode);
			if(null==toUserDetail){
				return responseParams.error("10001026","任务不存在，请刷新页面重试");
			}
			if(!"WAITING_CLAIM".equals(toUserDetail.getStatus())){
				projectProcessNodeToUserRefMapper.deleteToUserByCode(req.getLogicCode(),userCode);
				return responseParams.error("10001026","任务不存在，请刷新页面重试");
			}
			String whetherReceive=projectProcessNodeToUserRefMapper.messageProjectWhetherReceive(req.getLogicCode()).get(whetherStatus);
			if("TRUE".equals(whetherReceive)){
				projectProcessNodeToUserRefMapper.editToUserStatusNotAvailable(req.getLogicCode(),userCode);
				return responseParams.error("10001026","认领失败，该任务已被认领");
			}
			projectProcessNodeFromUserRefMapper.editFromUserStatusToFinish(req.getLogicCode());
			projectProcessNodeToUserRefMapper.editToUserStatusClaimed(req.getLogicCode(),userCode);
			ProjectProcessNodeFromUserRef detail=projectProcessNodeFromUserRefMapper.getDetail(req.getLogicCode());
			// PROJECT_CHECK writes history with type Constant.ONE and GRAPHIC_DESIGN with
			// Constant.TWO, both with a null pageNum since project refs carry none.
			if("PROJECT_CHECK".equals(req.getType())){
				commonAddProcessHistoryFromUser(req.getLogicCode(), Constant.ONE.toString(),detail.getNodeCode(), StringUtils.isNotBlank(req.getRewardFlag())?req.getRewardFlag():"CLAIM",req.getRewardCoefficient(),null,userCode,new ArrayList<>(),request);
			}
			else if("GRAPHIC_DESIGN".equals(req.getType())) {
				commonAddProcessHistoryFromUser(req.getLogicCode(), Constant.TWO.toString(),detail.getNodeCode(), StringUtils.isNotBlank(req.getRewardFlag())?req.getRewardFlag():"CLAIM",req.getRewardCoefficient(),null,userCode,new ArrayList<>(),request);
			}
		}
		return responseParams.fillSuccess("任务认领成功");
	}

	/**
	 * Unlike scheduleBook, only the time-limit flag is derived; the creation string is left as the
	 * query returned it.
	 */
	@Override
	public ResponseParams myTaskBook(MyTaskBookReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("我的任务-书");
		req.setUserCode(request.getHeader("userCode"));
		// Here the user code is set before startPage; either order works as long as no query runs
		// between startPage and the list query.
		PageHelper.startPage(req.getPageNum(),req.getPageSize());
		List<ScheduleBookDto> scheduleBookList= workSpaceScheduleMapper.myTaskBookList(req);
		if(CollectionUtils.isNotEmpty(scheduleBookList)) {
			scheduleBookList.stream().forEach(scheduleBook -> {
				scheduleBook.setTaskTimeLimitButtonFlag(DateUtils.getDateInt(scheduleBook.getLimitUseTime()));
			});
		}
		ResponsePageResultDto responsePageResult=ResponsePageResultUtils.build(scheduleBookList);
		return responseParams.fillSuccess(responsePageResult);
	}

	/**
	 * Project counterpart of myTaskBook, deriving only the time-limit flag per row.
	 */
	@Override
	public ResponseParams myTaskProject(MyTaskProjectReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("我的任务-项目");
		req.setUserCode(request.getHeader("userCode"));
		PageHelper.startPage(req.getPageNum(),req.getPageSize());
		List<ScheduleProjectDto> scheduleProjectList=workSpaceScheduleMapper.myTaskProjectList(req);
		if(CollectionUtils.isNotEmpty(scheduleProjectList)) {
			scheduleProjectList.stream().forEach(scheduleProject -> {
				scheduleProject.setTaskTimeLimitButtonFlag(DateUtils.getDateInt(scheduleProject.getLimitUseTime()));
			});
		}
		ResponsePageResultDto responsePageResult=ResponsePageResultUtils.build(scheduleProjectList);
		return responseParams.fillSuccess(responsePageResult);
	}

	/**
	 * Pages the mapper rows and returns them unchanged.
	 */
	@Override
	public ResponseParams operationProofread(ScheduleReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("操作动态-编排校");
		req.setUserCode(request.getHeader("userCode"));
		PageHelper.startPage(req.getPageNum(),req.getPageSize());
		List<OperatorProofreadDto> operatorProofreadDtoList=workSpaceScheduleMapper.operationProofread(req);
		ResponsePageResultDto responsePageResult=ResponsePageResultUtils.build(operatorProofreadDtoList);
		return responseParams.fillSuccess(responsePageResult);
	}

	@Override
	public ResponseParams operationGraphicDesign(ScheduleReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("操作动态-装帧设计");
		req.setUserCode(request.getHeader("userCode"));
		ResponsePageResultDto responsePageResult=null;
		// The project list query runs unpaged because startPage is called only after it; an empty
		// list leaves the page result null, so the success response carries null data instead of
		// an empty page.
		List<String> projectList=workSpaceScheduleMapper.getProjectList(request.getHeader("userCode"));
		if(CollectionUtils.isNotEmpty(projectList)){
			PageHelper.startPage(req.getPageNum(),req.getPageSize());
			List<OperationGraphicDesignDto> operationGraphicDesignDtoList=workSpaceScheduleMapper.operationGraphicDesign(projectList);
			responsePageResult=ResponsePageResultUtils.build(operationGraphicDesignDtoList);
		}
		return responseParams.fillSuccess(responsePageResult);
	}

	/**
	 * Returns the full list without paging, filtered by the caller's user code set on the request.
	 */
	@Override
	public ResponseParams overTimeTaskBookList(OverTimeTaskBookListReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("书-超时弹窗提醒");
		req.setUserCode(request.getHeader("userCode"));
		List<OverTimeTaskBookListRes> overTimeTaskBookList =workSpaceScheduleMapper.overTimeTaskBookList(req);
		return responseParams.fillSuccess(overTimeTaskBookList);
	}

	/**
	 * Project counterpart of overTimeTaskBookList, also unpaged.
	 */
	@Override
	public ResponseParams overTimeTaskProjectList(OverTimeTaskProjectListReq req, HttpServletRequest request) {
		ResponseParams responseParams = new ResponseParams("项目-超时弹窗提醒");
		req.setUserCode(request.getHeader("userCode"));
		List<OverTimeTaskProjectListRes> overTimeTaskProjectList =workSpaceScheduleMapper.overTimeTaskProjectList(req);
		return responseParams.fillSuccess(overTimeTaskProjectList);
	}

	/**
	 * Marks the given reminders as read; the list must be non-empty and the operation type must be
	 * BOOK or PROJECT, otherwise nothing is updated and the same error code is returned.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public ResponseParams updateOverTimeTaskStatus(UpdateOverTimeTaskStatusReq req) {
		ResponseParams responseParams = new ResponseParams("超时提醒-更新状态(已读)");
		List<String> logicCodeList=req.getLogicCodeList();
		if(CollectionUtils.isEmpty(logicCodeList)){
			return responseParams.error("10001026","参数错误");
		}
		if("BOOK".equals(req.getOperationType())){
			bookProcessNodeFromUserRefMapper.updateOverTimeTaskStatus(logicCodeList);
		}else if("PROJECT".equals(req.getOperationType())){
			projectProcessNodeFromUserRefMapper.updateOverTimeTaskStatus(logicCodeList);
		}else{
			return responseParams.error("10001026","参数错误");
		}
		return responseParams.fillSuccess("超时提醒-更新状态(已读)成功");
	}

	/**
	 * Writes one history row for a ref code: a new phCode, the device fields IpUtil reads from the
	 * request, the node's enumCode when the node exists, and project and book codes resolved from
	 * the ref code.
	 */
	public void commonAddProcessHistoryFromUser(String bpnuCode, String type,String nodeCode,String operationType,BigDecimal rewardCoefficient,String pageNum,String fromUserCode, List<String> userCodeList, HttpServletRequest request) {
		String phCode = accountAndCodeService.getSubCode(SubstanceType.PROCESSHISTORYFROMUSER);
		Map<String, String> deviceInformation = IpUtil.getDeviceInformation(request);
		ProcessHistoryFromUser fromUser = ProcessHistoryFromUser.builder()
				.phCode(phCode)
				.type(type)
				.bpnuCode(bpnuCode)
				.operationType(operationType)
				.pageNum(pageNum)
				.fromUser(fromUserCode)
				.deviceIp(deviceInformation.get("deviceIp"))
				.systemVersion(deviceInformation.get("systemVersion"))
				.computerName(deviceInformation.get("computerName"))
				.deviceMark(deviceInformation.get("deviceMark"))
				.rewardCoefficient(rewardCoefficient)
				.build();
		//查看节点枚举类型
		Node nodeDetail=nodeMapper.getNodeDetailByCode(nodeCode);
		if(null!=nodeDetail) {
			fromUser.setEnumCode(nodeDetail.getEnumCode());
		}
		//查看项目和书code
		GetBookAndProjectCodeDto bookAndProjectCode=bookProcessNodeFromUserRefMapper.getBookAndProjectCode(bpnuCode);
		// The ref code is first tried as a book ref; if no book match is found, it is treated as a
		// project ref, so only the project code is set and bookCode stays unset.
		if(null!=bookAndProjectCode){
			fromUser.setProjectCode(bookAndProjectCode.getProjectCode());
			fromUser.setBookCode(bookAndProjectCode.getBookCode());
		}else{
			fromUser.setProjectCode(projectProcessNodeFromUserRefMapper.getProjectCodeByPpnuCode(bpnuCode));
		}

		processHistoryFromUserMapper.insertSelective(fromUser);
		// Recipient history rows are linked to the new row by phCode and written only for a
		// non-empty list; taskClaim always passes an empty one.
		if (CollectionUtils.isNotEmpty(userCodeList)) {
			processHistoryToUserMapper.batchSaveProcessHistoryToUser(userCodeList, phCode);
		}
	}

}
