/*
 * Declares department operations: a tree query, user lookups by department code or by user name,
 * sort and membership adjustments, and child creation. Each method returns a ResponseParams.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.depart.AddChildrenDepartReq;
import com.garraro.entity.operation.req.depart.AddUserByDepartReq;
import com.garraro.entity.operation.req.depart.AdjustDepartSortReq;
import com.garraro.entity.operation.req.depart.AdjustDepartUserReq;
import com.garraro.entity.operation.req.depart.AdjustmentDepartmentReq;
import com.garraro.entity.operation.req.depart.DepartUserByUserNameReq;
import com.garraro.entity.operation.req.depart.SysDepartTreeNodeReq;
import com.garraro.entity.operation.req.depart.UserListByDepartCodeReq;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;

/**
 * sysDepartTreeNode, addChildrenDepart and adjustmentDepartment also receive the raw servlet
 * request, while the remaining five work from their request object alone.
 */
public interface DepartService {

    ResponseParams sysDepartTreeNode(SysDepartTreeNodeReq req, HttpServletRequest request);

    ResponseParams userListByDepartCode(UserListByDepartCodeReq req);

    ResponseParams departUserByUserName(DepartUserByUserNameReq req);

    /**
     * Sort adjustment and user moves take no servlet request, so implementations get all input
     * from the request objects.
     */
    ResponseParams adjustDepartSort(AdjustDepartSortReq req);

    ResponseParams addChildrenDepart(AddChildrenDepartReq req, HttpServletRequest request);

    ResponseParams addUserByDepart(AddUserByDepartReq req);

    ResponseParams adjustDepartUser(AdjustDepartUserReq req);

    ResponseParams adjustmentDepartment(AdjustmentDepartmentReq req, HttpServletRequest request);
}
