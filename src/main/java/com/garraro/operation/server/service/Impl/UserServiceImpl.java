/*
 * Implements user operations for the operation tool: login with a Redis failed-password counter
 * and an optional remembered token, password reset and change, two-step phone replacement, head
 * image change, paged listing, detail, edit, status change, single add and Excel bulk import. Many
 * methods look users up through UserMapper.getUser with a GetUserDto whose fields are set and
 * cleared between checks, so each lookup carries only the fields set at that point. Redis holds
 * the state shared across requests: error counters, tokens, verification codes and the old-phone
 * verified flag. Single and bulk adds generate user codes through AccountAndCodeService before
 * writing department and role link rows, and the write methods run in transactions that roll back
 * on any exception.
 */
package com.garraro.operation.server.service.Impl;

import com.alibaba.fastjson.JSONObject;
import com.garraro.constant.Constant;
import com.garraro.entity.dto.ResponsePageResultDto;
import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.User;
import com.garraro.entity.operation.dto.depart.BatchAddDepartUserDto;
import com.garraro.entity.operation.dto.user.BatchAddUserDto;
import com.garraro.entity.operation.dto.user.GetUserDto;
import com.garraro.entity.operation.req.user.AddSubstanceReq;
import com.garraro.entity.operation.req.user.AddUserReq;
import com.garraro.entity.operation.req.user.BatchAddUserExcel;
import com.garraro.entity.operation.req.user.EditUserReq;
import com.garraro.entity.operation.req.user.EditUserStatusReq;
import com.garraro.entity.operation.req.user.ForgetPassWordReq;
import com.garraro.entity.operation.req.user.ModifyHeadImgReq;
import com.garraro.entity.operation.req.user.ModifyPassWordReq;
import com.garraro.entity.operation.req.user.ReplacePhoneReq;
import com.garraro.entity.operation.req.user.UserDetailReq;
import com.garraro.entity.operation.req.user.UserListReq;
import com.garraro.entity.operation.req.user.UserLoginReq;
import com.garraro.entity.operation.res.depart.DepartTreeNodeRes;
import com.garraro.entity.operation.res.user.AddSubstanceRes;
import com.garraro.entity.operation.res.user.UserDetailRes;
import com.garraro.entity.operation.res.user.UserListRes;
import com.garraro.entity.operation.res.user.UserLoginRes;
import com.garraro.operation.server.client.Redis;
import com.garraro.operation.server.mapper.BookProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.DepartMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeToUserRefMapper;
import com.garraro.operation.server.mapper.SystemMapper;
import com.garraro.operation.server.mapper.UserDepartRefMapper;
import com.garraro.operation.server.mapper.UserMapper;
import com.garraro.operation.server.mapper.UserRoleRefMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.UserService;
import com.garraro.response.ResponseParams;
import com.garraro.util.ResponsePageResultUtils;
import com.garraro.util.TokenUtil;
import com.garraro.util.UrlUtil;
import com.garraro.util.VerifyCheckCodeFailUtil;
import com.garraro.util.excelUtil.ExcelUtils;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description: 用户管理实现类
 */
@Service
public class UserServiceImpl implements UserService {

    private static final Logger logger = LoggerFactory.getLogger(UserServiceImpl.class);

    @Autowired
    private UserMapper userMapper;
    @Autowired
    private SystemMapper systemMapper;
    @Autowired
    private UserDepartRefMapper userDepartRefMapper;
    @Autowired
    private UserRoleRefMapper userRoleRefMapper;
    @Autowired
    private AccountAndCodeService accountAndCodeService;
    /**
     * Shared store for per-account password error counts, remembered login tokens, SMS
     * verification codes and the replace-phone verified flag.
     */
    @Autowired
    private Redis redis;
    @Autowired
    private DepartMapper departMapper;
    @Autowired
    private BookProcessNodeToUserRefMapper bookProcessNodeToUserRefMapper;
    @Autowired
    private ProjectProcessNodeToUserRefMapper projectProcessNodeToUserRefMapper;

    /**
     * Checks the account first, then account plus password. A failed match raises a per-account
     * counter in Redis, and a count of 10 or more blocks login even with the right password.
     */
    @Override
    public ResponseParams login(UserLoginReq req) {
        ResponseParams responseParams = new ResponseParams("运营工具登录");
        //判断账号是否存在
        GetUserDto getUserDto = new GetUserDto();
        getUserDto.setAccount(req.getAccount());
        if(null == userMapper.getUser(getUserDto)){
            return responseParams.error("10001001","账号不存在");
        }
        //判断密码是否一致
        getUserDto.setPassword(req.getPassword());
        // getUserDto still carries the account, so this second lookup is made with account and
        // password together; null here means the password did not match.
        User user = userMapper.getUser(getUserDto);
        //密码错误redis操作
        String passwordErrorNum = redis.get("SUNRISE:OPERATION:USER:PASSWORD:ERROR:ADDRESS" + req.getAccount());
        if (null == user) {
            if(StringUtils.isNotBlank(passwordErrorNum)){
                Integer errorNum = Integer.valueOf(passwordErrorNum);
                // Once 10 failures are stored, further wrong attempts return the lockout message
                // without writing the key, so it expires 18000 seconds (5 hours) after the last
                // write.
                if(Constant.TEN <= errorNum){
                    return responseParams.error("10001002","您密码输入错误超过10次，暂时无法继续登录，5小时候再次尝试");
                }else{
                    // Example: a stored 3 becomes 4, and each write restarts the 18000-second
                    // expiry. At 9 the tenth failure stores 10 and still reports a wrong password;
                    // the lockout message appears from the next attempt.
                    Integer incrNum = errorNum + Constant.ONE;
                    redis.setEx("SUNRISE:OPERATION:USER:PASSWORD:ERROR:ADDRESS" + req.getAccount(), 18000L, incrNum.toString());
                }
            }else{
                redis.setEx("SUNRISE:OPERATION:USER:PASSWORD:ERROR:ADDRESS" + req.getAccount(), 18000L, Constant.ONE.toString());
            }
            return responseParams.error("10001002","登录密码错误!");
        } else {
            // A correct password does not lift a lockout: with 10 or more stored failures the user
            // is refused until the key expires.
            if(StringUtils.isNotBlank(passwordErrorNum)){
                Integer errorNum = Integer.valueOf(passwordErrorNum);
                if(Constant.TEN <= errorNum){
                    return responseParams.error("10001002","您密码输入错误超过10次，暂时无法继续登录，5小时候再次尝试");
                }
            }
        }
        UserLoginRes userLoginRes = new UserLoginRes();
        //密码正确redis操作
        redis.del("SUNRISE:OPERATION:USER:PASSWORD:ERROR:ADDRESS" + req.getAccount());
        BeanUtils.copyProperties(user,userLoginRes);
        //判断用户是否之前操作退出记住密码，是的话删除缓存
        if(StringUtils.isNotBlank(redis.get("SUNRISE:OPERATION:USER:LOGIN:TOKEN:" + userLoginRes.getUserCode()))){
            redis.del("SUNRISE:OPERATION:USER:LOGIN:TOKEN:" + userLoginRes.getUserCode());
        }
        //判断是否需要缓存token
        if("TRUE".equals(req.getRememberFlag())){
            //token
            String token = TokenUtil.token(req.getAccount(), req.getPassword());
            userLoginRes.setToken(token);
            //token记录redis
            redis.setEx("SUNRISE:OPERATION:USER:LOGIN:TOKEN:"+userLoginRes.getUserCode(),604800L,token);
        }
        //判断系统编号是否存在
        com.garraro.entity.operation.System system = systemMapper.getSystemByName(req.getSystemName());
        // When no system matches the requested name, the response falls back to a fixed default
        // system code.
        userLoginRes.setSysCode(null == system ? "S2021041617230001" : system.getSysCode());
        return responseParams.fillSuccess(userLoginRes);
    }

    /**
     * Resets the password by phone once the phone exists and the code check passes.
     */
    @Override
    public ResponseParams forgetPassWord(ForgetPassWordReq req) {
        ResponseParams responseParams = new ResponseParams("忘记密码");
        //判断手机号是否存在
        GetUserDto getUserDto = new GetUserDto();
        getUserDto.setPhone(req.getPhone());
        if(null == userMapper.getUser(getUserDto)){
            return responseParams.error("10001001","手机号不存在，请核实");
        }
        //判断验证码
        if(!VerifyCheckCodeFailUtil.checkCodeIsError(this.redis, req.getPhone(), req.getCheckCode())){
            String sendCode = this.redis.get("SUNRISE:OPERATION:USER:FORGET:PASSWORD:CODE:" + req.getPhone());
            if (StringUtils.isBlank(sendCode)) {
                return responseParams.error("10002003","验证码已失效,请重新发送");
            }
            else if (!sendCode.equals(req.getCheckCode())) {
                return responseParams.error("10002003","验证码错误");
            }
        }
        // Only the password slot is filled; the new-phone and head-image arguments are null. Zero
        // rows updated is reported as failure.
        int row = userMapper.updateUserByPhone(req.getPhone(),null,req.getPassWord(),null);
        if(row > 0){
            return responseParams.fillSuccess("密码重置成功，请使用新密码登录");
        }else{
            return responseParams.error("10001001","密码重置失败，请稍后再试");
        }
    }

    /**
     * Two-step flow chosen by which fields are present. Step one sends the old phone with its code
     * and on success stores a verified flag for 300 seconds. Step two sends the new phone, its
     * code and the old phone; it needs that flag, then moves the user to the new phone and deletes
     * the flag. A request with both oldPhone and oldCheckCode always takes step one, so step two
     * must omit oldCheckCode.
     */
    @Override
    public ResponseParams replacePhone(ReplacePhoneReq req) {
        ResponseParams responseParams = new ResponseParams("更换手机号");
        if(StringUtils.isNotBlank(req.getOldPhone()) && StringUtils.isNotBlank(req.getOldCheckCode())){
            //判断是否存在该手机号
            GetUserDto getUserDto = new GetUserDto();
            getUserDto.setPhone(req.getOldPhone());
            if(null == userMapper.getUser(getUserDto)){
                return responseParams.error("10001001","手机号不存在，请核实");
            }
            //判断验证码
            if(!VerifyCheckCodeFailUtil.checkCodeIsError(this.redis, req.getOldPhone(), req.getOldCheckCode())){
                // Both steps read codes under the same replace-phone key prefix, each keyed by the
                // phone the code was sent to.
                String sendCode = this.redis.get("SUNRISE:OPERATION:USER:REPLACE:PHONE:CODE:" + req.getOldPhone());
                if (StringUtils.isBlank(sendCode)) {
                    return responseParams.error("10002003","验证码已失效,请重新发送");
                }
                else if (!sendCode.equals(req.getOldCheckCode())) {
                    return responseParams.error("10002003","验证码错误");
                }
            }
            //记录原手机号已验证
            this.redis.setEx("SUNRISE:OPERATION:USER:REPLACE:PHONE:VERIFIED:" + req.getOldPhone(), 60 * 5L, "TRUE");
            return responseParams.fillSuccess("验证通过");
        }else if(StringUtils.isNotBlank(req.getNewPhone()) && StringUtils.isNotBlank(req.getNewCheckCode()) && StringUtils.isNotBlank(req.getOldPhone())){
            //判断是否已经存在该手机号
            GetUserDto getUserDto = new GetUserDto();
            getUserDto.setPhone(req.getNewPhone());
            // Here a found user is the error: the new number must not already belong to anyone.
            if(null != userMapper.getUser(getUserDto)){
                return responseParams.error("10001001","手机号已被绑定，请核实");
            }
            //判断验证码
            if(!VerifyCheckCodeFailUtil.checkCodeIsError(this.redis, req.getNewPhone(), req.getNewCheckCode())){
                String sendCode = this.redis.get("SUNRISE:OPERATION:USER:REPLACE:PHONE:CODE:" + req.getNewPhone());
                if (StringUtils.isBlank(sendCode)) {
                    return responseParams.error("10002003","验证码已失效,请重新发送");
                }
                else if (!sendCode.equals(req.getNewCheckCode())) {
                    return responseParams.error("10002003","验证码错误");
                }
            }
            //原手机号须先通过验证
            if (!"TRUE".equals(this.redis.get("SUNRISE:OPERATION:USER:REPLACE:PHONE:VERIFIED:" + req.getOldPhone()))) {
                return responseParams.error("10002003","原手机号未验证,请先验证原手机号");
            }
            //更换新手机号
            int row = userMapper.updateUserByPhone(req.getOldPhone(),req.getNewPhone(),null,null);
            if(row > 0){
                // The flag is deleted only after a successful update, so a failed update can be
                // retried while the flag lives.
                this.redis.del("SUNRISE:OPERATION:USER:REPLACE:PHONE:VERIFIED:" + req.getOldPhone());
                return responseParams.fillSuccess("更换手机号成功");
            }else{
                return responseParams.error("10001001","更换手机号失败，请稍后再试");
            }
        }else{
            return responseParams.error("10001026","参数错误");
        }
    }

    @Override
    public ResponseParams modifyPassWord(ModifyPassWordReq req) {
        ResponseParams responseParams = new ResponseParams("修改密码");
        //判断手机号是否存在
        GetUserDto getUserDto = new GetUserDto();
        getUserDto.setPhone(req.getPhone());
        if(null == userMapper.getUser(getUserDto)){
            return responseParams.error("10001001","手机号不存在，请核实");
        }
        // The DTO keeps the phone, so this lookup uses phone and old password together; null means
        // the old password is wrong.
        getUserDto.setPassword(req.getOldPassWord());
        if(null == userMapper.getUser(getUserDto)){
            return responseParams.error("10001002","原密码输入错误");
        }
        // Checked only after both lookups; newPassWord must be non-null because equals is called
        // on it.
        if(!req.getNewPassWord().equals(req.getConfirmPassWord())){
            return responseParams.error("10001002","两次密码输入不同，请重新输入");
        }
        int row = userMapper.updateUserByPhone(req.getPhone(),null,req.getNewPassWord(),null);
        if(row > 0){
            return responseParams.fillSuccess("修改密码成功");
        }else{
            return responseParams.error("10001001","修改密码失败，请稍后再试");
        }
    }

    @Override
    public ResponseParams modifyHeadImg(ModifyHeadImgReq req) {
        ResponseParams responseParams = new ResponseParams("修改头像");
        //判断手机号是否存在
        GetUserDto getUserDto = new GetUserDto();
        getUserDto.setPhone(req.getPhone());
        if(null == userMapper.getUser(getUserDto)){
            return responseParams.error("10001001","手机号不存在，请核实");
        }
        // Only the head-image slot is filled, keyed by the phone.
        int row = userMapper.updateUserByPhone(req.getPhone(),null,null,req.getHeadImgUrl());
        if(row > 0){
            return responseParams.fillSuccess("修改头像成功");
        }else{
            return responseParams.error("10001001","修改头像失败，请稍后再试");
        }
    }

    @Override
    public ResponseParams userList(UserListReq req) {
        ResponseParams responseParams = new ResponseParams("用户列表");
        if (StringUtils.isNotBlank(req.getUserName())) {
            // The name is URL-decoded before the request reaches the mapper.
            req.setUserName(UrlUtil.urlDecode(req.getUserName()));
        }
        // PageHelper applies paging to the next query run on this thread, so startPage must stay
        // directly before userMapper.userList; the paged list is then built into the page result.
        PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<UserListRes> userList = userMapper.userList(req);
        ResponsePageResultDto responsePageResult = ResponsePageResultUtils.build(userList);
        return responseParams.fillSuccess(responsePageResult);
    }

    @Override
    public ResponseParams userDetail(UserDetailReq req){
        ResponseParams responseParams = new ResponseParams("用户详情");
        UserDetailRes userDetailRes = new UserDetailRes();
        //获取用户基本信息
        User userDetail = userMapper.getUserDetail(req.getUserCode());
        if(null == userDetail){
            return responseParams.error("10001026","当前用户不存在");
        }
        // Copies matching base fields; departments and roles are then loaded by user code and
        // attached.
        BeanUtils.copyProperties(userDetail,userDetailRes);
        //获取用户所属部门
        userDetailRes.setUserDepartList(userDepartRefMapper.getDepartByUserCode(req.getUserCode()));
        //获取用户所属角色
        userDetailRes.setUserRoleList(userRoleRefMapper.getRoleByUserCode(req.getUserCode()));
        return responseParams.fillSuccess(userDetailRes);
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResponseParams editUser(EditUserReq req){
        ResponseParams responseParams = new ResponseParams("编辑用户");
        //判断当前编辑用户是否存在
        User userDetail = userMapper.getUserDetail(req.getUserCode());
        if(null == userDetail){
            return responseParams.error("10001026","当前用户不存在，操作失败");
        }
        if (StringUtils.isNotBlank(req.getUserName())) {
            req.setUserName(UrlUtil.urlDecode(req.getUserName()));
        }
        //判断当前输入的用户名是否重复
        GetUserDto getUserDto = new GetUserDto();
        getUserDto.setUserName(req.getUserName());
        if(!req.getUserName().equals(userDetail.getUserName()) && null != userMapper.getUser(getUserDto)){
            return responseParams.error("10001026","姓名不可重复");
        }
        getUserDto.setUserName(null);
        getUserDto.setPhone(req.getPhone());
        if(!req.getPhone().equals(userDetail.getPhone()) && null != userMapper.getUser(getUserDto)){
            return responseParams.error("10001026","手机号不可重复");
        }
        getUserDto.setPhone(null);
        getUserDto.setUserAccount(req.getUserAccount());
        if(!req.getUserAccount().equals(userDetail.getUserAccount()) && null != userMapper.getUser(getUserDto)){
            return responseParams.error("10001026","工号不可重复");
        }
        //编辑用户基本信息
        userMapper.updateUser(req.getUserCode(),req.getUserAccount(),req.getPhone(),req.getUserName(),req.getSex());
        //修改用户部门角色
        //删除部门信息
        userDepartRefMapper.deleteDepartByUserCode(req.getUserCode());
        //删除角色信息
        userRoleRefMapper.deleteRoleByUserCode(req.getUserCode());
        //重新保存部门信息
        if(CollectionUtils.isNotEmpty(req.getDepartCodeList())){
            userDepartRefMapper.batchSaveDepartByUserCode(req.getUserCode(),req.getDepartCodeList());
        }
        //重新保存角色信息
        if(CollectionUtils.isNotEmpty(req.getRoleCodeList())){
            userRoleRefMapper.batchSaveRoleByUserCode(req.getUserCode(),req.getRoleCodeList());
        }
        return responseParams.fillSuccess("编辑成功");
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResponseParams editUserStatus(EditUserStatusReq req){
        ResponseParams responseParams = new ResponseParams("禁用、启用、删除用户");
        if(StringUtils.isBlank(req.getStatus()) && StringUtils.isBlank(req.getDisabled())){
            return responseParams.error("10001026","参数错误");
        }
        String userCode = req.getUserCode();
        //判断当前操作的用户是否具有未完成的任务
        if(bookProcessNodeToUserRefMapper.whetherOrNotBookTask(userCode) <= Constant.ZERO && projectProcessNodeToUserRefMapper.whetherOrNotProjectTask(userCode) <= Constant.ZERO){
            //操作：禁用、启用、删除
            userMapper.editUserStatus(req);
        }else{
            return responseParams.error("10001026","当前用户存在未完成任务，操作失败");
        }
        return responseParams.fillSuccess("禁用、启用、删除用户成功");
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResponseParams addUser(AddUserReq req){
        ResponseParams responseParams = new ResponseParams("添加用户");
        // A department is required for a new user; roles are optional.
        if(CollectionUtils.isEmpty(req.getDepartCodeList())){
            return responseParams.error("10001026","所属部门不能为空");
        }
        if (StringUtils.isNotBlank(req.getUserName())) {
            req.setUserName(UrlUtil.urlDecode(req.getUserName()));
        }
        //前置校验
        EditUserReq editUserReq = new EditUserReq();
        BeanUtils.copyProperties(req,editUserReq);
        if(!checkUser(editUserReq,responseParams)){
            // checkUser has already written the error into responseParams, so it is returned as
            // is.
            return responseParams;
        }
        //添加用户基本信息
        User user = new User();
        BeanUtils.copyProperties(req,user);
        // The code is generated before the insert because the department and role rows below are
        // keyed by it.
        user.setUserCode(accountAndCodeService.getSubCode(SubstanceType.USER));
        userMapper.insertSelective(user);
        //保存部门信息
        userDepartRefMapper.batchSaveDepartByUserCode(user.getUserCode(),req.getDepartCodeList());
        //保存角色信息
        if(CollectionUtils.isNotEmpty(req.getRoleCodeList())){
            userRoleRefMapper.batchSaveRoleByUserCode(user.getUserCode(),req.getRoleCodeList());
        }
        return responseParams.fillSuccess("添加用户成功");
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public ResponseParams batchAddUser(MultipartFile file, HttpServletRequest request){
        ResponseParams responseParams = new ResponseParams("批量添加用户");
        if(file == null){
            return responseParams.error("10001026","导入文件不可为空");
        }
        String fileName = file.getOriginalFilename();
        // A name containing xls also covers xlsx; only the original filename is checked.
        if(!(fileName.contains("xls") || fileName.contains("xlsx"))){
            return responseParams.error("10001026","文件格式错误，请按模板填写上传");
        }
        AddSubstanceReq substanceRequest = new AddSubstanceReq();
        List<BatchAddUserExcel> userList = new ArrayList<>();
        String[] head = {"序号", "姓名", "手机号", "工号"};
        Map<String, Object> result = ExcelUtils.readExcel(file, head);
        // readExcel reports failure through its code entry; any value other than 200 returns its
        // errorMessage.
        if ((Integer) result.get("code") != 200) {
            logger.error("importExcel error:", result.get("errorMessage"));
            return responseParams.error("10001026", result.get("errorMessage").toString());
        }
        // Each row is a JSONObject keyed by column index as a string, 0 to 3, in the order of
        // head.
        List<JSONObject> list = (List<JSONObject>) result.get("result");
        if (list != null && list.size() > 500) {
            return responseParams.error("10001026","每次操作最多添加500条。本次上传操作失败");
        }
        for (JSONObject jo : list) {
            // Text from the first dot on is dropped, for example 12.0 becomes 12.
            String serialNumber = StringUtils.substringBefore(jo.getString("0"), ".");
            String userName = jo.getString("1");
            String phone = jo.getString("2");
            String userAccount = jo.getString("3");
            if(StringUtils.isBlank(serialNumber) || StringUtils.isBlank(userName) || StringUtils.isBlank(phone) || StringUtils.isBlank(userAccount)){
                return responseParams.error("10001026","序号:" + serialNumber + " 对应的数据不完整,请填写完整后再上传");
            }
            BatchAddUserExcel userReq = new BatchAddUserExcel();
            userReq.setSerialNumber(serialNumber);
            userReq.setUserName(userName);
            // Longer values lose their dots and are cut to 11 characters: 13812345678.0 (13
            // characters) becomes 138123456780 and then 13812345678. Values of 11 characters or
            // fewer are kept as read.
            if(phone.length() > 11){
                userReq.setPhone(phone.replace(".", "").substring(0,11));
            }else{
                userReq.setPhone(phone);
            }
            userReq.setUserAccount(userAccount);
            userList.add(userReq);
        }
        substanceRequest.setDataList(userList);
        //调用共用批量录入方法
        return this.commonBatchAddUser(substanceRequest,request);
    }

    @Transactional(rollbackFor = Exception.class)
    public ResponseParams commonBatchAddUser(AddSubstanceReq req, HttpServletRequest request){
        ResponseParams responseParams = new ResponseParams("批量添加用户");
        // Needs at least one top department for that sysCode, since get(0) on an empty list
        // throws.
        List<DepartTreeNodeRes> topDepartList = this.departMapper.getTopDepartBySysCode(request.getHeader("sysCode"));
        String departCode = topDepartList.get(0).getDepartCode();
        List<BatchAddUserExcel> dataList = req.getDataList();
        if (CollectionUtils.isEmpty(dataList)) {
            return responseParams.error("10001026","用户信息为空");
        }
        AddSubstanceRes res = new AddSubstanceRes();
        int errorCount = 0;
        int errorCode = 0;
        List<BatchAddUserExcel> rightDataList = new ArrayList<>();
        List<BatchAddUserDto> errorDataList = new ArrayList<>();
        List<BatchAddDepartUserDto> departUserList = new ArrayList<>();
        for (BatchAddUserExcel user : dataList) {
            BatchAddUserDto dto = new BatchAddUserDto();
            StringBuffer sb = new StringBuffer();
            BeanUtils.copyProperties(user, dto);
            //姓名判重
            GetUserDto getUserDto = new GetUserDto();
            getUserDto.setSelectType("TRUE");
            getUserDto.setUserName(user.getUserName());
            // Checking rightDataList too keeps the first of two equal names in a file and rejects
            // the later one. The length limit of 20 is tested only when the name is not a
            // duplicate; phone and work number follow the same pattern.
            if(null != userMapper.getUser(getUserDto) || rightDataList.stream().anyMatch(u -> u.getUserName().equals(user.getUserName()))){
                sb.append("姓名重复");
            }else if(user.getUserName().length() > 20){
                if (sb.length() > 0) {
                    sb.append(";").append("不符合格式");
                }else{
                    sb.append("姓名输入格式不符合规则");
                }
            }
            //手机号判重
            getUserDto.setUserName(null);
            getUserDto.setPhone(user.getPhone());
            if(null != userMapper.getUser(getUserDto) || rightDataList.stream().anyMatch(u -> u.getPhone().equals(user.getPhone()))){
                // Reasons are joined with semicolons: a row with a taken phone and a 25-character
                // work number gets 手机号重复;工号格式错误.
                if (sb.length() > 0) {
                    sb.append(";").append("手机号重复");
                }else{
                    sb.append("手机号重复");
                }
            }else if(!(user.getPhone().matches("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$"))){
                if (sb.length() > 0) {
                    sb.append(";").append("手机号格式错误");
                }else{
                    sb.append("手机号格式错误");
                }
            }
            //工号判重
            getUserDto.setPhone(null);
            getUserDto.setUserAccount(user.getUserAccount());
            if(null != userMapper.getUser(getUserDto) || rightDataList.stream().anyMatch(u -> u.getUserAccount().equals(user.getUserAccount()))){
                if (sb.length() > 0) {
                    sb.append(";").append("工号重复");
                }else{
                    sb.append("工号重复");
                }
            }else if(user.getUserAccount().length() > 20){
                if (sb.length() > 0) {
                    sb.append(";").append("工号格式错误");
                }else{
                    sb.append("工号格式错误");
                }
            }
            // Any reason marks the row as failed and sets errorCode to 1 for the whole result; no
            // user code is drawn for it.
            if (sb.length() > 0) {
                dto.setErrorParam(sb.toString());
                errorDataList.add(dto);
                errorCode = 1;
                errorCount++;
                continue;
            }
            // A code is drawn only for valid rows; once added, the row is seen by the duplicate
            // checks of later rows.
            String userCode = accountAndCodeService.getSubCode(SubstanceType.USER);
            user.setUserCode(userCode);
            rightDataList.add(user);
            //保存部门信息
            BatchAddDepartUserDto departUser = new BatchAddDepartUserDto();
            departUser.setUserCode(userCode);
            departUser.setDepartCode(departCode);
            departUserList.add(departUser);
        }
        res.setErrorCode(errorCode);
        res.setErrorCount(errorCount);
        // For example 10 rows with 3 errors give rightCount 7; the returned dataList holds only
        // the failed rows with their reasons.
        res.setRightCount(dataList.size() - errorCount);
        res.setDataList(errorDataList);
        // Users and their department links are inserted in two bulk calls after the loop, and
        // skipped when no row passed.
        if(CollectionUtils.isNotEmpty(rightDataList)){
            userMapper.batchAddUser(rightDataList);
            //保存部门信息
            userDepartRefMapper.batchAddDepartUser(departUserList);
        }
        return responseParams.fillSuccess(res);
    }

    /**
     * Returns false after writing the error into responseParams, true when no conflict is found.
     * With a userCode it loads that user, which must exist, and through an else-if chain looks up
     * only the first field that differs from the stored one, in the order name, phone, work
     * number. Without a userCode it checks name, phone and work number in turn against all users.
     */
    public boolean checkUser(EditUserReq req,ResponseParams responseParams){
        GetUserDto getUserDto = new GetUserDto();
        if(StringUtils.isNotBlank(req.getUserCode())){
            User userDetail = userMapper.getUserDetail(req.getUserCode());
            if(!userDetail.getUserName().equals(req.getUserName())){
                getUserDto.setUserName(req.getUserName());
                if(null != userMapper.getUser(getUserDto)){
                    responseParams.error("10001001","用户姓名已存在");
                    return false;
                }
            }else if(!userDetail.getPhone().equals(req.getPhone())){
                getUserDto.setUserName(null);
                getUserDto.setPhone(req.getPhone());
                if(null != userMapper.getUser(getUserDto)){
                    responseParams.error("10001001","手机号已存在");
                    return false;
                }
            }else if(!userDetail.getUserAccount().equals(req.getUserAccount())){
                getUserDto.setPhone(null);
                getUserDto.setUserAccount(req.getUserAccount());
                if(null != userMapper.getUser(getUserDto)){
                    responseParams.error("10001001","工号已存在");
                    return false;
                }
            }
        }else{
            getUserDto.setUserName(req.getUserName());
            if(null != userMapper.getUser(getUserDto)){
                responseParams.error("10001001","用户姓名已存在");
                return false;
            }
            getUserDto.setUserName(null);
            getUserDto.setPhone(req.getPhone());
            if(null != userMapper.getUser(getUserDto)){
                responseParams.error("10001001","手机号已存在");
                return false;
            }
            getUserDto.setPhone(null);
            getUserDto.setUserAccount(req.getUserAccount());
            if(null != userMapper.getUser(getUserDto)){
                responseParams.error("10001001","工号已存在");
                return false;
            }
        }
        return true;
    }

}
