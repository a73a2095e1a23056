/*
 * Serves role management for an operations back office: a paged role list with each role's members
 * and their departments, creating, editing and deleting roles with their menu links, changing role
 * membership, and building menu trees for a role or for the requesting user. Role listing and the
 * name check in saveRole are scoped by the sysCode request header. Write methods check their
 * preconditions first and return an error response early. They report success only when the row
 * counts the mappers return match what was asked. setChildrenList is shared by roleDetail and
 * getRoleMenuList to turn flat menu rows into nested trees, with one mapper query per node.
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.entity.dto.ResponsePageResultDto;
import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.Role;
import com.garraro.entity.operation.dto.role.EmpListDto;
import com.garraro.entity.operation.dto.user.UserDepartDto;
import com.garraro.entity.operation.req.role.DeleteRoleReq;
import com.garraro.entity.operation.req.role.EditRoleReq;
import com.garraro.entity.operation.req.role.EditRoleUserReq;
import com.garraro.entity.operation.req.role.GetRoleMenuListReq;
import com.garraro.entity.operation.req.role.RoleDetailReq;
import com.garraro.entity.operation.req.role.RoleListReq;
import com.garraro.entity.operation.req.role.SaveRoleReq;
import com.garraro.entity.operation.res.role.RoleDetailRes;
import com.garraro.entity.operation.res.role.RoleListRes;
import com.garraro.operation.server.mapper.DepartMapper;
import com.garraro.operation.server.mapper.RoleMapper;
import com.garraro.operation.server.mapper.RoleMenuRefMapper;
import com.garraro.operation.server.mapper.UserRoleRefMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.RoleService;
import com.garraro.response.ResponseParams;
import com.garraro.util.ResponsePageResultUtils;
import com.garraro.util.UrlUtil;
import com.github.pagehelper.PageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RoleServiceImpl implements RoleService {

    /**
     * Tag passed unchanged to roleMapper.getChildrenListByMenuCode so the child query knows how to
     * read its code argument; roleDetail pairs it with the requested role code.
     */
    public static final String ROLEDETAIL = "ROLEDETAIL";

    /**
     * Used by getRoleMenuList, which pairs it with the userCode header instead of a role code.
     */
    public static final String GETROLEMENULIST = "GETROLEMENULIST";

    @Autowired
    private RoleMapper roleMapper;

    @Autowired
    private DepartMapper departMapper;

    @Autowired
    private AccountAndCodeService accountAndCodeService;

    @Autowired
    private RoleMenuRefMapper roleMenuRefMapper;

    @Autowired
    private UserRoleRefMapper userRoleRefMapper;

    @Override
    public ResponseParams roleList(RoleListReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("角色列表");
        // PageHelper's startPage applies to the next query run on this thread, so the roleList
        // query must follow it directly; another mapper call in between would be paged instead.
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<RoleListRes> roleList = roleMapper.roleList(request.getHeader("sysCode"));
        if (CollectionUtils.isNotEmpty(roleList)) {
            // Members for every role on the page come from a single query rather than one query
            // per role.
            List<String> roleCodeList = roleList.stream().map(RoleListRes::getRoleCode).collect(Collectors.toList());
            List<EmpListDto> empList = roleMapper.empList(roleCodeList);
            // Both maps start empty so the loop below can always look up; a missing key yields
            // null.
            Map<String, List<EmpListDto>> empMap = new HashMap<>();
            Map<String, List<UserDepartDto>> departMap = new HashMap<>();
            if (CollectionUtils.isNotEmpty(empList)) {
                // Groups member rows by role code, e.g. rows (R1,U1), (R1,U2), (R2,U1) give R1 to
                // [U1,U2] and R2 to [U1].
                empMap = empList.stream().collect(Collectors.groupingBy(EmpListDto::getRoleCode));
                List<String> userCodeList = empList.stream().map(EmpListDto::getUserCode).collect(Collectors.toList());
                // A user in several roles appears once per role, so codes are deduplicated before
                // the department query; in the example above U1 is looked up once.
                userCodeList = userCodeList.stream().distinct().collect(Collectors.toList());
                if(CollectionUtils.isNotEmpty(userCodeList)){
                    List<UserDepartDto> departList = departMapper.getDepartList(userCodeList);
                    if(CollectionUtils.isNotEmpty(departList)){
                        // Keyed by user code, and one user can map to several departments.
                        departMap = departList.stream().collect(Collectors.groupingBy(UserDepartDto::getUserCode));
                    }
                }
            }
            for (RoleListRes role : roleList) {
                // A role with no members gets a null empList rather than an empty list.
                List<EmpListDto> empListDtoList = empMap.get(role.getRoleCode());
                if(CollectionUtils.isNotEmpty(empListDtoList)){
                    for (EmpListDto emp : empListDtoList) {
                        // A member with no department rows gets a null deptList.
                        List<UserDepartDto> userDepartDtoList = departMap.get(emp.getUserCode());
                        emp.setDeptList(userDepartDtoList);
                    }
                }

                role.setEmpList(empListDtoList);
            }
        }
        // The list passed on is the same object the paged query returned, so the paging data
        // PageHelper attached to it stays with it.
        ResponsePageResultDto responsePageResult = ResponsePageResultUtils.build(roleList);
        return responseParams.fillSuccess(responsePageResult);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams saveRole(SaveRoleReq req,HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("新增角色");
        List<String> codeStr = req.getCodeStr();
        // A role must link to at least one menu.
        if(codeStr.size()<1){
            return responseParams.fill("10001026","每个角色至少对应1项菜单权限");
        }
        // The role name arrives URL-encoded and is decoded here and again for the insert, so the
        // uniqueness check and the stored row see the same text.
        int cn = roleMapper.countRoleNameOfSys(UrlUtil.urlDecode(req.getRoleName()),request.getHeader("sysCode"));
        if(cn>0){
            return responseParams.fill("10001026","此角色名称已被使用");
        }

        // The new role code comes from the shared code service for the ROLE substance type.
        String roleCode = accountAndCodeService.getSubCode(SubstanceType.ROLE);
        Role role = Role.builder()
                .roleCode(roleCode)
                .roleName(UrlUtil.urlDecode(req.getRoleName()))
                .build();
        int cnRole = roleMapper.insertSelective(role);
        int cnRoleMenu = roleMenuRefMapper.insertBatch(roleCode,codeStr);
        // Success needs one menu link row per requested code, e.g. three codes must yield a count
        // of 3.
        if(cnRole >= 0 && cnRoleMenu == codeStr.size()){
            return responseParams.fillSuccess("添加成功");
        }
        return responseParams.fill("10001026","添加失败，请稍后重试");
    }

    @Override
    public ResponseParams roleDetail(RoleDetailReq req) {
        ResponseParams responseParams = new ResponseParams("角色详情");
        // These rows are the top-level menus; an empty result is returned as-is under the same
        // key.
        List<RoleDetailRes> roleDetailList =  roleMapper.roleDetail(req.getRoleCode());
        Map<String,Object> responseMap = new HashMap<>(1);
        if(CollectionUtils.isEmpty(roleDetailList)){
            responseMap.put("userRoleMenuList",roleDetailList);
        }else{
            // Expands each top-level menu recursively, with children limited to this role.
            responseMap.put("userRoleMenuList",setChildrenList(roleDetailList,ROLEDETAIL,req.getRoleCode()));
        }
        return responseParams.fillSuccess(responseMap);
    }

    @Override
    public ResponseParams getRoleMenuList(GetRoleMenuListReq req,HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("用户角色菜单列表");
        String userCode = request.getHeader("userCode");
        // The menu tree is built for the user named in the userCode header.
        List<RoleDetailRes> menuRoleList = roleMapper.getMenuRoleList(userCode);
        Map<String,Object> responseMap = new HashMap<>(1);
        if(CollectionUtils.isEmpty(menuRoleList)){
            responseMap.put("userRoleMenuList",menuRoleList);
        }else{
            // Children are resolved per user, with the user code as the code argument.
            responseMap.put("userRoleMenuList",setChildrenList(menuRoleList,GETROLEMENULIST,userCode));
        }
        return responseParams.fillSuccess(responseMap);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams editRole(EditRoleReq req) {
        ResponseParams responseParams = new ResponseParams("编辑角色");
        Role role = roleMapper.getRoleByCode(req.getRoleCode(),null);
        // Editing requires an existing role; an unknown code returns an error before any write.
        if(null == role){
            return responseParams.fill("10001026","当前角色不存在，编辑失败");
        }
        int cnExists = 0;
        // Uniqueness is checked only when the name changes, so resubmitting the current name does
        // not collide with the role itself.
        if(!role.getRoleName().equals(req.getRoleName())){
            cnExists = roleMapper.countRoleNameOfSys(req.getRoleName(),null);
        }
        if(cnExists > 0){
            return responseParams.fill("10001026","此角色名称已被使用");
        }
        List<String> codeStr = req.getCodeStr();
        if(codeStr.size()<1){
            return responseParams.fill("10001026","每个角色至少对应1项菜单权限");
        }
        // Menu links are replaced as a whole: every existing link for the role is deleted, then
        // the new set is inserted, all in one transaction.
        int cn = roleMenuRefMapper.deleteRoleBatch(req.getRoleCode());
        int cnRoleMenu = roleMenuRefMapper.insertBatch(req.getRoleCode(),codeStr);
        int cnRole = roleMapper.updateRoleNameByCode(req.getRoleCode(),req.getRoleName());
        if(cn >= 0 && cnRoleMenu == codeStr.size() && cnRole >= 0){
            return responseParams.fillSuccess("编辑成功");
        }
        return responseParams.fill("10001026","编辑失败，请稍后再试");
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams deleteRole(DeleteRoleReq req) {
        ResponseParams responseParams = new ResponseParams("删除角色");
        // Deletion is refused while any user is still assigned to the role.
        int cn = userRoleRefMapper.getRoleUserCount(req.getRoleCode());
        if(cn > 0){
            return responseParams.fill("10001026","当前角色有成员，无法删除");
        }
        // The role row and its menu links are removed together in one transaction.
        int cnRole = roleMapper.deleteRole(req.getRoleCode());
        int cnRoleMenu = roleMenuRefMapper.deleteRoleBatch(req.getRoleCode());
        if(cnRole >=0 && cnRoleMenu >= 0){
            return responseParams.fillSuccess("删除成功");
        }
        return responseParams.fill("10001026","删除失败，请稍后重试");
    }

    @Override
    public ResponseParams editRoleUser(EditRoleUserReq req) {
        ResponseParams responseParams = new ResponseParams("编辑角色对应员工");
        List<String> userCodeList = req.getUserCodeList();
        // isEmpty covers both null and empty lists, so neither reaches the mappers.
        if(CollectionUtils.isEmpty(userCodeList)){
            return responseParams.fill("10001026","编辑成员列表不能为空");
        }
        int cnAdd = 0;
        int cnDelete = 0;
        // ADD inserts and DELETE removes the listed users for the role; any other edit type falls
        // through to a success response with nothing changed.
        switch (req.getEditType()){
            case "ADD":
                cnAdd = userRoleRefMapper.batchSaveUserByRoleCode(req.getRoleCode(),userCodeList);
                // Every listed user must be affected, e.g. adding three users must return a count
                // of 3.
                if(cnAdd != userCodeList.size()){
                    return responseParams.fill("10001026","编辑角色对应员工失败，请稍后重试");
                }
                break;
            case "DELETE":
                cnDelete = userRoleRefMapper.batchDeleteUserByRoleCode(req.getRoleCode(),userCodeList);
                // Deleting three users where one is not in the role returns 2 and produces the
                // error response.
                if(cnDelete != userCodeList.size()){
                    return responseParams.fill("10001026","编辑角色对应员工失败，请稍后重试");
                }
                break;
            default:
                break;
        }
        return responseParams.fillSuccess("编辑成功");
    }


    /**
     * 设置子节点
     * @param type ROLEDETAIL 查询角色详情记录 GETROLEMENULIST 获取用户角色菜单列表
     * @param code type == ROLEDETAIL code=角色码   type = GETROLEMENULIST  code=用户码
     */
    public List<RoleDetailRes> setChildrenList(List<RoleDetailRes> menuRoleList,String type,String code){
        // Walks the list in place and fills each node's children depth-first; recursion ends at
        // nodes whose query returns no rows, so each node costs one query.
        for(int i = 0;i<menuRoleList.size();i++){
            RoleDetailRes detail = menuRoleList.get(i);
            String menuCode = detail.getMenuCode();
            List<RoleDetailRes> resultRoleChildren = roleMapper.getChildrenListByMenuCode(menuCode,type,code);
            if(CollectionUtils.isNotEmpty(resultRoleChildren)){
                // Children are expanded before they are attached, so each subtree is complete when
                // it is set on its parent.
                resultRoleChildren = setChildrenList(resultRoleChildren,type,code);
                detail.setChildrenList(resultRoleChildren);
                // Writes back the same object already held at index i.
                menuRoleList.set(i,detail);
            }
        }
        // Returns the list it was given, now with nested children.
        return menuRoleList;
    }
}
