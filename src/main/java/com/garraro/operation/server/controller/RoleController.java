/*
 * Exposes role operations under /role as POST endpoints that bind and validate a JSON body,
 * forward it to RoleService and return its ResponseParams unchanged. roleList, saveRole and
 * getRoleMenuList also forward the raw HttpServletRequest, while the other handlers forward only
 * the body. The class holds no state besides the injected service.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.role.DeleteRoleReq;
import com.garraro.entity.operation.req.role.EditRoleReq;
import com.garraro.entity.operation.req.role.EditRoleUserReq;
import com.garraro.entity.operation.req.role.GetRoleMenuListReq;
import com.garraro.entity.operation.req.role.RoleDetailReq;
import com.garraro.entity.operation.req.role.RoleListReq;
import com.garraro.entity.operation.req.role.SaveRoleReq;
import com.garraro.operation.server.service.RoleService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 角色管理
 */
@RestController
@RequestMapping("/role")
public class RoleController {

    /**
     * Spring injects the RoleService bean here, and all handlers delegate to it.
     */
    @Autowired
    private RoleService roleService;

    @PostMapping("/roleList")
    public ResponseParams roleList(@RequestBody @Valid RoleListReq req, HttpServletRequest request) {
        return roleService.roleList(req, request);
    }

    /**
     * The servlet request travels with the validated body, so the service can use data from this
     * HTTP call beyond the body fields.
     */
    @PostMapping("/saveRole")
    public ResponseParams saveRole(@RequestBody @Valid SaveRoleReq req, HttpServletRequest request) {
        return roleService.saveRole(req, request);
    }

    @PostMapping("/roleDetail")
    public ResponseParams roleDetail(@RequestBody @Valid RoleDetailReq req) {
        return roleService.roleDetail(req);
    }

    @PostMapping("/getRoleMenuList")
    public ResponseParams getRoleMenuList(@RequestBody @Valid GetRoleMenuListReq req, HttpServletRequest request) {
        return roleService.getRoleMenuList(req, request);
    }

    @PostMapping("/editRole")
    public ResponseParams editRole(@RequestBody @Valid EditRoleReq req) {
        return roleService.editRole(req);
    }

    /**
     * Body-only; a body that fails bean validation is rejected before the service is called.
     */
    @PostMapping("/deleteRole")
    public ResponseParams deleteRole(@RequestBody @Valid DeleteRoleReq req) {
        return roleService.deleteRole(req);
    }

    @PostMapping("/editRoleUser")
    public ResponseParams editRoleUser(@RequestBody @Valid EditRoleUserReq req) {
        return roleService.editRoleUser(req);
    }
}
