/*
 * Department operations under /depart, exposed as POST endpoints. Each binds and validates its
 * JSON body and returns whatever DepartService produces, and a body that fails validation never
 * reaches the service. The tree query, child-department creation and department adjustment also
 * pass the HttpServletRequest. User listing, user search, sort change, adding users and user
 * adjustment rely on the body alone.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.depart.AddChildrenDepartReq;
import com.garraro.entity.operation.req.depart.AddUserByDepartReq;
import com.garraro.entity.operation.req.depart.AdjustDepartSortReq;
import com.garraro.entity.operation.req.depart.AdjustDepartUserReq;
import com.garraro.entity.operation.req.depart.AdjustmentDepartmentReq;
import com.garraro.entity.operation.req.depart.DepartUserByUserNameReq;
import com.garraro.entity.operation.req.depart.SysDepartTreeNodeReq;
import com.garraro.entity.operation.req.depart.UserListByDepartCodeReq;
import com.garraro.operation.server.service.DepartService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 部门管理
 */
@RestController
@RequestMapping("/depart")
public class DepartController {

    /**
     * Only collaborator, and the controller adds no logic of its own.
     */
    @Autowired
    private DepartService departService;

    /**
     * The department tree forwards the request, so the service can draw on more than the body.
     */
    @PostMapping("/sysDepartTreeNode")
    public ResponseParams sysDepartTreeNode(@RequestBody @Valid SysDepartTreeNodeReq req, HttpServletRequest request) {
        return departService.sysDepartTreeNode(req, request);
    }

    /**
     * Users for a department code, answered from the body alone.
     */
    @PostMapping("/userListByDepartCode")
    public ResponseParams userListByDepartCode(@RequestBody @Valid UserListByDepartCodeReq req) {
        return departService.userListByDepartCode(req);
    }

    /**
     * Search by user name, following the same body-only pattern.
     */
    @PostMapping("/departUserByUserName")
    public ResponseParams departUserByUserName(@RequestBody @Valid DepartUserByUserNameReq req) {
        return departService.departUserByUserName(req);
    }

    /**
     * Department sort adjustment, from the body only.
     */
    @PostMapping("/adjustDepartSort")
    public ResponseParams adjustDepartSort(@RequestBody @Valid AdjustDepartSortReq req) {
        return departService.adjustDepartSort(req);
    }

    /**
     * Creates a child department, passing the request along with the body.
     */
    @PostMapping("/addChildrenDepart")
    public ResponseParams addChildrenDepart(@RequestBody @Valid AddChildrenDepartReq req, HttpServletRequest request) {
        return departService.addChildrenDepart(req, request);
    }

    /**
     * Adds users to a department without forwarding the request.
     */
    @PostMapping("/addUserByDepart")
    public ResponseParams addUserByDepart(@RequestBody @Valid AddUserByDepartReq req) {
        return departService.addUserByDepart(req);
    }

    /**
     * User adjustment within departments, also from the body only.
     */
    @PostMapping("/adjustDepartUser")
    public ResponseParams adjustDepartUser(@RequestBody @Valid AdjustDepartUserReq req) {
        return departService.adjustDepartUser(req);
    }

    /**
     * Department adjustment passes the request, unlike adjustDepartUser.
     */
    @PostMapping("/adjustmentDepartment")
    public ResponseParams adjustmentDepartment(@RequestBody @Valid AdjustmentDepartmentReq req, HttpServletRequest request) {
        return departService.adjustmentDepartment(req, request);
    }
}
