/*
 * Declares seven role operations, all returning ResponseParams. roleList, saveRole and
 * getRoleMenuList also receive the servlet request, giving their implementations caller context
 * that the other four do not get.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.role.DeleteRoleReq;
import com.garraro.entity.operation.req.role.EditRoleReq;
import com.garraro.entity.operation.req.role.EditRoleUserReq;
import com.garraro.entity.operation.req.role.GetRoleMenuListReq;
import com.garraro.entity.operation.req.role.RoleDetailReq;
import com.garraro.entity.operation.req.role.RoleListReq;
import com.garraro.entity.operation.req.role.SaveRoleReq;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;

public interface RoleService {

    ResponseParams roleList(RoleListReq req, HttpServletRequest request);

    ResponseParams saveRole(SaveRoleReq req,HttpServletRequest request);

    ResponseParams roleDetail(RoleDetailReq req);

    ResponseParams getRoleMenuList(GetRoleMenuListReq req,HttpServletRequest request);

    /**
     * Unlike saveRole, editRole takes no servlet request, so any caller information it needs must
     * be carried in EditRoleReq.
     */
    ResponseParams editRole(EditRoleReq req);

    ResponseParams deleteRole(DeleteRoleReq req);

    ResponseParams editRoleUser(EditRoleUserReq req);
}
