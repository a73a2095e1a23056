/*
 * Manages workflow definitions: a paged list with a derived display status, creation, editing,
 * status changes, detail and first-node lookups, and who finished a node. A process is stored as
 * one process row plus an ordered chain of node rows, and each node has a link row to the process,
 * role link rows and one menu link row. commonBatchProcess builds that whole chain from a
 * request's node list, and both addProcess and editProcess call it inside their transaction, which
 * rolls back on any exception. Editing deletes the old chain and rebuilds it, so node codes are
 * new after every edit. Only the "FINISH" operation is validated; drafts are saved as sent.
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.constant.Constant;
import com.garraro.entity.dto.ResponsePageResultDto;
import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.Node;
import com.garraro.entity.operation.ProcessNodeMenuRef;
import com.garraro.entity.operation.ProcessNodeRef;
import com.garraro.entity.operation.ProcessNodeRoleRef;
import com.garraro.entity.operation.dto.process.ProcessNodeDto;
import com.garraro.entity.operation.dto.process.ProcessNodeMenuDto;
import com.garraro.entity.operation.dto.user.UserRoleDto;
import com.garraro.entity.operation.req.process.AddProcessReq;
import com.garraro.entity.operation.req.process.EditProcessReq;
import com.garraro.entity.operation.req.process.EditProcessStatusReq;
import com.garraro.entity.operation.req.process.ProcessDetailReq;
import com.garraro.entity.operation.req.process.ProcessFirstNodeReq;
import com.garraro.entity.operation.req.process.ProcessListReq;
import com.garraro.entity.operation.req.process.ProcessNodeFinishDetailReq;
import com.garraro.entity.operation.req.process.RelationProjectListReq;
import com.garraro.entity.operation.res.process.ProcessDetailRes;
import com.garraro.entity.operation.res.process.ProcessFirstNodeRes;
import com.garraro.entity.operation.res.process.ProcessListRes;
import com.garraro.entity.operation.res.process.ProcessNodeFinishDetailRes;
import com.garraro.entity.operation.res.process.RelationProjectListRes;
import com.garraro.operation.server.mapper.BookProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.NodeMapper;
import com.garraro.operation.server.mapper.ProcessMapper;
import com.garraro.operation.server.mapper.ProcessNodeMenuRefMapper;
import com.garraro.operation.server.mapper.ProcessNodeRefMapper;
import com.garraro.operation.server.mapper.ProcessNodeRoleRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeFromUserRefMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.ProcessService;
import com.garraro.response.ResponseParams;
import com.garraro.util.ResponsePageResultUtils;
import com.garraro.util.UrlUtil;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description: ProcessService
 */
@Service
public class ProcessServiceImpl implements ProcessService {
    @Autowired
    private ProcessMapper processMapper;
    /**
     * Supplies the new codes for processes and nodes through getSubCode, called once per process
     * and once per node.
     */
    @Autowired
    private AccountAndCodeService accountAndCodeService;
    @Autowired
    private ProcessNodeRefMapper processNodeRefMapper;
    @Autowired
    private ProcessNodeRoleRefMapper processNodeRoleRefMapper;
    @Autowired
    private NodeMapper nodeMapper;

    /**
     * Used only when the finish-detail request type is "BOOK"; any other type, including null,
     * goes to the project mapper below.
     */
    @Autowired
    private BookProcessNodeFromUserRefMapper bookProcessNodeFromUserRefMapper;

    @Autowired
    private ProjectProcessNodeFromUserRefMapper projectProcessNodeFromUserRefMapper;

    @Autowired
    private ProcessNodeMenuRefMapper processNodeMenuRefMapper;


    @Override
    public ResponseParams processList(ProcessListReq req) {
        ResponseParams responseParams = new ResponseParams("工作流列表");

        if(null == req){
            req = new ProcessListReq();
        }

        // PageHelper paginates the next query run on this thread, so the mapper call must directly
        // follow this line. A null request is replaced by a default one, so paging then uses that
        // object's page values.
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<ProcessListRes> proList = processMapper.processList(req);
        //给每条流程增加状态: 未发布,禁用,未使用,已使用
        if(CollectionUtils.isNotEmpty(proList)){
            for(ProcessListRes process:proList){
                // The draft check runs first, so a draft keeps "DRAFT" even if its status is
                // "OFF". Example: status "ON" with projectNum 0 gives "WAIT", and projectNum 3
                // gives "USED".
                if(process.getProcessStatus().equals("DRAFT")){//是草稿
                    process.setProcessStatus("DRAFT");
                    continue;
                }

                if(process.getStatus().equals("OFF")){//未启用
                    process.setProcessStatus("STOP");
                    continue;
                }else if(process.getProjectNum().equals(Constant.ZERO)){//没有使用项目
                    process.setProcessStatus("WAIT");
                    continue;
                }else if(process.getProjectNum() > Constant.ZERO){
                    process.setProcessStatus("USED");
                }
            }
        }
        ResponsePageResultDto responsePageResult = ResponsePageResultUtils.build(proList);
        return responseParams.fillSuccess(responsePageResult);
    }

    @Override
    public ResponseParams relationProjectList(RelationProjectListReq req) {
        ResponseParams responseParams = new ResponseParams("流程关联项目列表");

        // Same pagination rule as the list above: startPage applies to the query on the next line.
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<RelationProjectListRes> relationProjectList = processMapper.relationProjectList(req);
        ResponsePageResultDto responsePageResult = ResponsePageResultUtils.build(relationProjectList);
        return responseParams.fillSuccess(responsePageResult);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams editProcessStatus(EditProcessStatusReq req) {
        ResponseParams responseParams = new ResponseParams("启用、停用、删除流程");

        // The request must carry a status, a disabled flag, or both; the mapper receives the whole
        // request and decides which columns to change.
        if(StringUtils.isBlank(req.getStatus()) && StringUtils.isBlank(req.getDisabled())){
            return responseParams.error("10001026", "参数错误");
        }
        int cn = processMapper.editProcessStatus(req);

        // A count below 1 means no row was updated, for example when the process code matches
        // nothing.
        if(cn < 1){
            return responseParams.error("10001026", "启用、停用、删除流程失败，请稍后再试");
        }

        return responseParams.fillSuccess("启用、停用、删除流程成功");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams addProcess(AddProcessReq req) {
        // The process code is generated before validation, so a request rejected below has still
        // consumed a code.
        ResponseParams responseParams = new ResponseParams("新建工作流");

        //生成流程code
        String processCode = accountAndCodeService.getSubCode(SubstanceType.PROCESS);

        //组装流程信息
        com.garraro.entity.operation.Process process = com.garraro.entity.operation.Process.builder()
                .proName(UrlUtil.urlDecode(req.getProcessName()))
                .proCode(processCode)
                .proType(req.getProcessType())
                .build();

        //组装节点信息
        List<ProcessNodeDto> nodeList = req.getNodeList();

        // For "FINISH", the create-project check runs before the empty-node check. So a second
        // create-project process is rejected with that message even if it has no nodes. Any
        // operation type other than "FINISH" or "DRAFT" inserts the process with neither status
        // field set.
        if(req.getOperationType().equals("FINISH")){
            //判断工作流类型
            if(req.getProcessType().equals("CREATE_PROJECT") && processMapper.getUsedProcess()!=null){
                return responseParams.error("10001026", "创建项目类流程已存在，本次添加失败");
            }else if(CollectionUtils.isEmpty(nodeList)){
                return responseParams.error("10001026", "流程节点不能为空");
            }
            process.setStatus("ON");
            process.setProStatus("FINISH");
        }else if(req.getOperationType().equals("DRAFT")){
            process.setProStatus("DRAFT");
        }

        // The process row is inserted before its nodes. An empty or null node list makes
        // commonBatchProcess do nothing, which is allowed only for drafts.
        processMapper.insertSelective(process);

        //公共批量处理
        commonBatchProcess(nodeList,processCode);

        return responseParams.fillSuccess("新建工作流成功");
    }

    @Override
    public ResponseParams processDetail(ProcessDetailReq req) {
        ResponseParams responseParams = new ResponseParams("流程详情");

        //查询流程信息
        com.garraro.entity.operation.Process process = processMapper.processDetail(req.getProcessCode());
        // An unknown process code still succeeds, with a null name and type. If there are no
        // nodes, the node list is left unset.
        ProcessDetailRes res = ProcessDetailRes.builder()
                .processName(null == process?null : process.getProName())
                .processType(null == process?null : process.getProType())
                .build();

        //查询流程节点信息
        List<ProcessNodeDto> processNodeList = processNodeRefMapper.getProcessNodeByProcessNode(req.getProcessCode());
        if(CollectionUtils.isNotEmpty(processNodeList)){
            List<ProcessNodeDto>  nodeList = new ArrayList<>();
            //根据nodeCode查询 流程节点对应的角色信息
            List<String> nodeCodeList = processNodeList.stream().map(ProcessNodeDto::getNodeCode).collect(Collectors.toList());
            // Roles for all nodes come back in one query and are grouped by node code. A node with
            // no roles gets a null role list, not an empty one.
            List<UserRoleDto> nodeRoleList = processNodeRoleRefMapper.getRoleByNodeCode(nodeCodeList);
            Map<String,List<UserRoleDto>> nodeRoleMap = nodeRoleList.stream().collect(Collectors.groupingBy(UserRoleDto::getNodeCode));

            //根据nodeCode查询菜单信息
            List<ProcessNodeMenuDto> nodeMenuList = processNodeMenuRefMapper.getMenuByNodeCode(nodeCodeList);
            Map<String,ProcessNodeMenuDto> nodeMenuMap = new HashMap<>();
            if(CollectionUtils.isNotEmpty(nodeMenuList)){
                // toMap expects at most one menu row per node code; a second row for the same code
                // throws IllegalStateException.
                nodeMenuMap = nodeMenuList.stream().collect(Collectors.toMap(ProcessNodeMenuDto::getNodeCode, dto->dto));
            }
            for(ProcessNodeDto processNode:processNodeList){
                processNode.setRoleList(nodeRoleMap.get(processNode.getNodeCode()));

                //设置菜单信息
                ProcessNodeMenuDto processNodeMenuDto = nodeMenuMap.get(processNode.getNodeCode());
                if(null != processNodeMenuDto){
                    processNode.setMenuCode(processNodeMenuDto.getMenuCode());
                    processNode.setMenuName(processNodeMenuDto.getMenuName());
                }

                nodeList.add(processNode);
            }
            res.setNodeList(nodeList);
        }

        return responseParams.fillSuccess(res);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams editProcess(EditProcessReq req) {
        ResponseParams responseParams = new ResponseParams("流程编辑");

        if(req.getOperationType().equals("FINISH")){
            // Only finished edits are checked. The create-project limit applies only when the type
            // changes to create-project from another type, so a process that is already
            // create-project can be saved again.
            com.garraro.entity.operation.Process process = processMapper.processDetail(req.getProcessCode());
            if(null == process){
                return responseParams.error("10001026", "流程不存在，本次编辑失败");
            }
            //判断工作流类型
            if(!process.getProType().equals("CREATE_PROJECT") && req.getProcessType().equals("CREATE_PROJECT") && processMapper.getUsedProcess()!=null){
                return responseParams.error("10001026", "创建项目类流程已存在，流程类型不能修改为创建项目，本次编辑失败");
            }else if(CollectionUtils.isEmpty(req.getNodeList())){
                //判断工作流节点信息是否为空
                return responseParams.error("10001026", "流程节点不能为空");
            }
        }

        //编辑流程信息
        processMapper.editProcess(req.getProcessCode(), UrlUtil.urlDecode(req.getProcessName()), req.getProcessType(),req.getOperationType());

        //删除流程节点
        //根据processCode查询流程节点信息
        List<ProcessNodeDto> processNodeList =  processNodeRefMapper.getProcessNodeByProcessNode(req.getProcessCode());
        // Node codes are read through the process links, so they are read here, before the links
        // are deleted at the end. Otherwise they could no longer be found.
        if(CollectionUtils.isNotEmpty(processNodeList)){
            //删除节点角色
            List<String> nodeCodeList = processNodeList.stream().map(ProcessNodeDto::getNodeCode).collect(Collectors.toList());
            // Role and menu links are removed before the nodes themselves; all of these deletions
            // run in the same transaction as the rebuild below.
            processNodeRoleRefMapper.batchDeleteProcessNodeRoleRef(nodeCodeList);
            //删除节点菜单
            processNodeMenuRefMapper.batchDeleteProcessNodeMenuRef(nodeCodeList);
            //删除节点
            nodeMapper.batchDeleteNode(nodeCodeList);
        }
        //删除流程节点关系
        processNodeRefMapper.batchDeleteProcessNodeRef(req.getProcessCode());

        //节点角色部分
        commonBatchProcess(req.getNodeList(),req.getProcessCode());


        // By this point the rebuild has given every node a new code, so any codes the caller held
        // from an earlier detail call no longer exist.
        return responseParams.fillSuccess("流程编辑成功");
    }

    @Override
    public ResponseParams processFirstNode(ProcessFirstNodeReq req) {
        ResponseParams responseParams = new ResponseParams("获取流程第一节点信息");

        ProcessFirstNodeRes res = new ProcessFirstNodeRes();
        if(StringUtils.isNotBlank(req.getBindingProcessCode())){
            // The binding and book lookups are independent. A blank code skips its lookup, and a
            // null row leaves that pair of fields null. The mapper row is read by the keys
            // "nodeCode" and "nodeName".
            Map<String,String> bindingMap = processNodeRefMapper.processFirstNode(req.getBindingProcessCode());
            if(null != bindingMap){
                res.setBindingFirstNodeCode(bindingMap.get("nodeCode"));
                res.setBindingFirstNodeName(bindingMap.get("nodeName"));
            }
        }

        if(StringUtils.isNotBlank(req.getBookProcessCode())){
            Map<String,String> bookMap = processNodeRefMapper.processFirstNode(req.getBookProcessCode());
            if(null != bookMap){
                res.setBookFirstNodeCode(bookMap.get("nodeCode"));
                res.setBookFirstNodeName(bookMap.get("nodeName"));
            }
        }
        return responseParams.fillSuccess(res);
    }

    @Override
    public ResponseParams processNodeFinishDetail(ProcessNodeFinishDetailReq req) {
        ResponseParams responseParams = new ResponseParams("获取节点完成人信息");
        ProcessNodeFinishDetailRes res;
        // The constant is compared first, so a null type is safe and falls to the project branch.
        if("BOOK".equals(req.getType())){
            //绘本节点
            res = bookProcessNodeFromUserRefMapper.getBookNodeFinishDetail(req.getLogicCode());
        }else{
            //项目节点
            res = projectProcessNodeFromUserRefMapper.getProjectNodeFinishDetail(req.getLogicCode());
        }

        return responseParams.fillSuccess(res);
    }


    /**
     *  批处理公共方法
     * @param nodeList
     * @param processCode
     */
    public void commonBatchProcess(List<ProcessNodeDto> nodeList,String processCode){
        //组装数据
        if(CollectionUtils.isNotEmpty(nodeList)){
            //批量信息
            List<Node> batchNodeList = new ArrayList<>();
            // Four lists are filled in one pass and saved in four batch inserts, which keeps the
            // database calls at four whatever the node count.
            List<ProcessNodeRef> batchProcessNodeList = new ArrayList<>();
            List<ProcessNodeRoleRef> batchProcessNodeRoleList =  new ArrayList<>();
            List<ProcessNodeMenuRef> batchProcessNodeMenuList =  new ArrayList<>();


            // The list order is the step order: index i becomes sortNum i+1, so numbering starts
            // at 1.
            for(int i=0;i< nodeList.size();i++){
                //节点code
                ProcessNodeDto processNodeDto = nodeList.get(i);
                // The new code is written back into the request DTO so that the next iteration can
                // read it through nodeList.get(i-1) as its upper-step node code.
                processNodeDto.setNodeCode(accountAndCodeService.getSubCode(SubstanceType.NODE));
                Node node = Node.builder()
                        .nodeCode(processNodeDto.getNodeCode())
                        .nodeName(UrlUtil.urlDecode(processNodeDto.getNodeName())).sortNum(i+1)
                        .enumCode(processNodeDto.getEnumCode()).isReturn(processNodeDto.getIsReturn())
                        .isJump(processNodeDto.getIsJump())
                        .build();
                //判断节点的首尾节点、上一节点code
                if(i!=0){
                    //中间
                    node.setUpperStepNodeCode(nodeList.get(i-1).getNodeCode());
                    // Trace for three nodes A, B, C: A is first and not last, with no upper node.
                    // B is neither, with upper A. C is last, with upper B.
                    node.setIsFirstNode("FALSE");
                    node.setIsLastNode("FALSE");
                }else if(i==0){
                    // Here i is always 0, so this branch acts as a plain else for the head node,
                    // which gets no upper-step code.
                    node.setIsFirstNode("TRUE");
                    node.setIsLastNode("FALSE");
                }

                // This check runs after the branches above, so a single-node list ends with both
                // flags "TRUE".
                if(i== nodeList.size()-1){
                    //尾节点
                    node.setIsLastNode("TRUE");
                }

                //节点和流程关系
                ProcessNodeRef processNodeRef  = ProcessNodeRef.builder()
                        .proCode(processCode)
                        .nodeCode(node.getNodeCode())
                        .build();

                //节点角色信息
                for(String roleCode:processNodeDto.getRoleCodeList()){
                    // Each role code gives one link row for this node. Duplicate role codes give
                    // duplicate rows, and an empty list gives none.
                    ProcessNodeRoleRef processNodeRoleRef = ProcessNodeRoleRef.builder()
                            .nodeCode(node.getNodeCode())
                            .roleCode(roleCode)
                            .build();
                    batchProcessNodeRoleList.add(processNodeRoleRef);
                }

                // The node and its process link are added together, so both lists stay
                // index-aligned with nodeList.
                batchNodeList.add(node);
                batchProcessNodeList.add(processNodeRef);

                //节点菜单信息
                ProcessNodeMenuRef processNodeMenuRef = ProcessNodeMenuRef.builder()
                        .nodeCode(node.getNodeCode())
                        .menuCode(processNodeDto.getMenuCode())
                        .build();
                // Every node gets exactly one menu link row, even when its menu code is null.
                batchProcessNodeMenuList.add(processNodeMenuRef);
            }
            //批量保存数据
            nodeMapper.batchAddNode(batchNodeList);
            // Insert order is nodes, process links, roles, then menus; it relies on the node codes
            // already set above. The method is public but has no transaction of its own, so it
            // runs inside the caller's transaction when addProcess or editProcess calls it.
            processNodeRefMapper.batchAddProcessNodeRef(batchProcessNodeList);
            processNodeRoleRefMapper.batchAddProcessNodeRoleRef(batchProcessNodeRoleList);
            processNodeMenuRefMapper.batchAddProcessNodeMenuRef(batchProcessNodeMenuList);
        }
    }
}
