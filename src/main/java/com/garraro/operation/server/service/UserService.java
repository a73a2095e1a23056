/*
 * Declares the user operations, each returning ResponseParams. All but batchAddUser take a single
 * request object and nothing else, so their implementations see only that object's fields.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.user.AddUserReq;
import com.garraro.entity.operation.req.user.EditUserReq;
import com.garraro.entity.operation.req.user.EditUserStatusReq;
import com.garraro.entity.operation.req.user.ForgetPassWordReq;
import com.garraro.entity.operation.req.user.ModifyHeadImgReq;
import com.garraro.entity.operation.req.user.ModifyPassWordReq;
import com.garraro.entity.operation.req.user.ReplacePhoneReq;
import com.garraro.entity.operation.req.user.UserDetailReq;
import com.garraro.entity.operation.req.user.UserListReq;
import com.garraro.entity.operation.req.user.UserLoginReq;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import org.springframework.web.multipart.MultipartFile;

public interface UserService {

    /**
     * login takes only UserLoginReq, so no servlet request data such as headers reaches the login
     * implementation.
     */
    ResponseParams login(UserLoginReq req);

    ResponseParams forgetPassWord(ForgetPassWordReq req);

    ResponseParams replacePhone(ReplacePhoneReq req);

    ResponseParams modifyPassWord(ModifyPassWordReq req);

    ResponseParams modifyHeadImg(ModifyHeadImgReq req);

    ResponseParams userList(UserListReq req);

    ResponseParams userDetail(UserDetailReq req);

    ResponseParams editUser(EditUserReq req);

    ResponseParams editUserStatus(EditUserStatusReq req);

    ResponseParams addUser(AddUserReq req);

    /**
     * This is the only method here that takes an uploaded file instead of a request object, plus
     * the servlet request. The file arrives as a Spring MultipartFile, whose content the
     * implementation can read through its stream or bytes.
     */
    ResponseParams batchAddUser(MultipartFile file, HttpServletRequest request);
}
