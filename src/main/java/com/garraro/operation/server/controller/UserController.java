/*
 * Exposes user operations under /user as POST endpoints that forward to UserService and return its
 * ResponseParams unchanged. Every handler but one binds a JSON body and validates it through
 * @Valid before delegating. batchAddUser instead takes a multipart upload plus the raw servlet
 * request and applies no bean validation. No state is kept here beyond the injected service.
 */
package com.garraro.operation.server.controller;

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
import com.garraro.operation.server.service.UserService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 用户管理
 */
@RestController
@RequestMapping("/user")
public class UserController {

    /**
     * Injected UserService bean used by every handler.
     */
    @Autowired
    private UserService userService;

    /**
     * Login takes no servlet request, so only the validated body fields reach the service.
     */
    @PostMapping("/login")
    public ResponseParams login(@RequestBody @Valid UserLoginReq req) {
        return userService.login(req);
    }

    @PostMapping("/forgetPassWord")
    public ResponseParams forgetPassWord(@RequestBody @Valid ForgetPassWordReq req) {
        return userService.forgetPassWord(req);
    }

    @PostMapping("/replacePhone")
    public ResponseParams replacePhone(@RequestBody @Valid ReplacePhoneReq req) {
        return userService.replacePhone(req);
    }

    @PostMapping("/modifyPassWord")
    public ResponseParams modifyPassWord(@RequestBody @Valid ModifyPassWordReq req) {
        return userService.modifyPassWord(req);
    }

    @PostMapping("/modifyHeadImg")
    public ResponseParams modifyHeadImg(@RequestBody @Valid ModifyHeadImgReq req) {
        return userService.modifyHeadImg(req);
    }

    @PostMapping("/userList")
    public ResponseParams userList(@RequestBody @Valid UserListReq req) {
        return userService.userList(req);
    }

    @PostMapping("/userDetail")
    public ResponseParams userDetail(@RequestBody @Valid UserDetailReq req) {
        return userService.userDetail(req);
    }

    @PostMapping("/editUser")
    public ResponseParams editUser(@RequestBody @Valid EditUserReq req) {
        return userService.editUser(req);
    }

    @PostMapping("/editUserStatus")
    public ResponseParams editUserStatus(@RequestBody @Valid EditUserStatusReq req) {
        return userService.editUserStatus(req);
    }

    /**
     * Single-user creation takes a validated JSON body, unlike batchAddUser below, which takes a
     * file.
     */
    @PostMapping("/addUser")
    public ResponseParams addUser(@RequestBody @Valid AddUserReq req) {
        return userService.addUser(req);
    }

    @PostMapping("/batchAddUser")
    public ResponseParams batchAddUser(@RequestParam("file") MultipartFile file, HttpServletRequest request) {
        return userService.batchAddUser(file, request);
    }
}
