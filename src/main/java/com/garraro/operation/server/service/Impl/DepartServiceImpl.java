/*
 * Spring service that manages departments per system, keyed by the sysCode request header. It
 * builds the department tree with per-node people counts, lists and searches users by department,
 * reorders sibling departments, adds child departments, moves users between departments and
 * relocates departments under new parents. Reads and writes go through DepartMapper for
 * departments and UserDepartRefMapper for user–department links, and AccountAndCodeService issues
 * new department codes. Every method that writes is @Transactional with rollback on any Exception.
 * The tree is built by setChildrenList, which recurses depth-first, running one child query per
 * node.
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.entity.dto.ResponsePageResultDto;
import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.Depart;
import com.garraro.entity.operation.dto.depart.AdjustDepartSortDto;
import com.garraro.entity.operation.dto.depart.AdjustmentDepartmentDto;
import com.garraro.entity.operation.dto.depart.DepartUserDto;
import com.garraro.entity.operation.dto.depart.MaxSortNumDto;
import com.garraro.entity.operation.req.depart.AddChildrenDepartReq;
import com.garraro.entity.operation.req.depart.AddUserByDepartReq;
import com.garraro.entity.operation.req.depart.AdjustDepartSortReq;
import com.garraro.entity.operation.req.depart.AdjustDepartUserReq;
import com.garraro.entity.operation.req.depart.AdjustmentDepartmentReq;
import com.garraro.entity.operation.req.depart.DepartUserByUserNameReq;
import com.garraro.entity.operation.req.depart.SysDepartTreeNodeReq;
import com.garraro.entity.operation.req.depart.UserListByDepartCodeReq;
import com.garraro.entity.operation.res.depart.DepartTreeNodeRes;
import com.garraro.entity.operation.res.depart.DepartUserByUserNameRes;
import com.garraro.entity.operation.res.depart.UserListByDepartCodeRes;
import com.garraro.operation.server.mapper.DepartMapper;
import com.garraro.operation.server.mapper.UserDepartRefMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.DepartService;
import com.garraro.response.ResponseParams;
import com.garraro.util.ResponsePageResultUtils;
import com.garraro.util.UrlUtil;
import com.github.pagehelper.PageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DepartServiceImpl implements DepartService {

    @Autowired
    private DepartMapper departMapper;

    /**
     * Issues one new department code per getSubCode(SubstanceType.DEPART) call, so every created
     * department gets its own code.
     */
    @Autowired
    private AccountAndCodeService accountAndCodeService;

    @Autowired
    private UserDepartRefMapper userDepartRefMapper;


    @Override
    public ResponseParams sysDepartTreeNode(SysDepartTreeNodeReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("组织架构树");
        List<DepartTreeNodeRes> topDepartList = departMapper.getTopDepartBySysCode(request.getHeader("sysCode"));
        // When the sysCode has no top-level departments, the null or empty list is returned as the
        // payload and no recursion runs.
        if (CollectionUtils.isEmpty(topDepartList)) {
            return responseParams.fillSuccess(topDepartList);
        }
        return responseParams.fillSuccess(setChildrenList(topDepartList));
    }

    @Override
    public ResponseParams userListByDepartCode(UserListByDepartCodeReq req) {
        ResponseParams responseParams = new ResponseParams("根据部门编码获取员工列表");
        // Paging happens only when pageOrNot is exactly "TRUE"; any other value, null included,
        // returns the full list.
        if ("TRUE".equals(req.getPageOrNot())) {
            // PageHelper applies the page to the next query run on this thread, so the mapper call
            // must follow directly with no other query in between.
            PageHelper.startPage(req.getPageNum(), req.getPageSize());
            List<UserListByDepartCodeRes> userList = departMapper.userListByDepartCode(req);
            if (CollectionUtils.isNotEmpty(userList)) {
                userList.forEach(user -> {
                    user.setDepartCode(req.getDepartCode());
                    // Every row is stamped with the requested department code, and departCodeStr
                    // is split on commas, so "D1,D2" becomes ["D1","D2"].
                    user.setDepartCodeList(Arrays.asList(user.getDepartCodeStr().split(",")));
                });
            }
            ResponsePageResultDto responsePageResult = ResponsePageResultUtils.build(userList);
            return responseParams.fillSuccess(responsePageResult);
        }
        // Runs the same query and post-processing without paging and returns the bare list instead
        // of a page wrapper.
        List<UserListByDepartCodeRes> userList = departMapper.userListByDepartCode(req);
        if (CollectionUtils.isNotEmpty(userList)) {
            userList.forEach(user -> {
                user.setDepartCode(req.getDepartCode());
                user.setDepartCodeList(Arrays.asList(user.getDepartCodeStr().split(",")));
            });
        }
        return responseParams.fillSuccess(userList);
    }

    @Override
    public ResponseParams departUserByUserName(DepartUserByUserNameReq req) {
        ResponseParams responseParams = new ResponseParams("根据员工姓名、部门 模糊搜索用户信息");
        if (CollectionUtils.isEmpty(req.getDepartCodeList())) {
            // An empty or null department list is rejected before any query runs.
            return responseParams.error("10001026", "参数错误");
        }
        // The keyword arrives URL-encoded and is decoded before the fuzzy search.
        req.setKeyWord(UrlUtil.urlDecode(req.getKeyWord()));
        List<DepartUserByUserNameRes> userList = departMapper.departUserByUserName(req.getKeyWord(), req.getDepartCodeList());
        if (CollectionUtils.isNotEmpty(userList)) {
            // Matches are grouped into a map keyed by department code; when nothing matches, the
            // empty or null list is returned instead, so the payload shape differs between the two
            // cases.
            Map<String, List<DepartUserByUserNameRes>> userMap = userList.stream().collect(Collectors.groupingBy(DepartUserByUserNameRes::getDepartCode));
            return responseParams.fillSuccess(userMap);
        }
        return responseParams.fillSuccess(userList);
    }

    @Transactional(rollbackFor = {Exception.class})
    @Override
    public ResponseParams adjustDepartSort(AdjustDepartSortReq req) {
        ResponseParams responseParams = new ResponseParams("调整部门顺序");
        List<String> departCodeList = req.getDepartCodeList();
        if (CollectionUtils.isEmpty(departCodeList)) {
            return responseParams.error("10001026", "参数错误");
        }
        List<AdjustDepartSortDto> departSortList = new ArrayList<>();
        // The counter lives in an AtomicInteger because a lambda cannot reassign a local int. It
        // starts at 1, so the codes [X, Y, Z] get sortNum 1, 2 and 3, in list order.
        AtomicInteger idx = new AtomicInteger(1);
        departCodeList.stream().forEach(departCode -> {
            AdjustDepartSortDto adjustDepartSortDto = AdjustDepartSortDto.builder()
                    .departCode(departCode)
                    .sortNum(idx.getAndIncrement())
                    .build();
            departSortList.add(adjustDepartSortDto);
        });
        // All new positions are written in one batch call inside the transaction.
        departMapper.adjustDepartSort(departSortList);
        return responseParams.fillSuccess("调整成功");
    }

    @Transactional(rollbackFor = {Exception.class})
    @Override
    public ResponseParams addChildrenDepart(AddChildrenDepartReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("添加子部门");
        // The child name arrives URL-encoded and is decoded before the duplicate check, so the
        // check sees the real name.
        req.setDepartChildrenName(UrlUtil.urlDecode(req.getDepartChildrenName()));

        // The duplicate check looks up by name alone, not by parent or sysCode, and it runs before
        // a code is generated.
        if (null != departMapper.getDepartDetailByName(req.getDepartChildrenName())) {
            return responseParams.fill("10001026", "部门名称重复,添加失败");
        }

        // The new child goes after its siblings: if the largest sortNum under the parent is 4, the
        // child gets 5.
        Integer maxSortNum = departMapper.getMaxSortNumByParentCode(req.getDepartParentCode());

        String departCode = accountAndCodeService.getSubCode(SubstanceType.DEPART);

        Depart depart = Depart.builder()
                .departCode(departCode)
                .departParentCode(req.getDepartParentCode())
                .departName(req.getDepartChildrenName())
                .sysCode(request.getHeader("sysCode"))
                .sortNum(maxSortNum + 1)
                .build();
        int cn = departMapper.insertSelective(depart);
        // An insert count below 1 is reported as a failure message rather than thrown.
        if (cn < 1) {
            return responseParams.fill("10001026", "添加失败，请稍后再试");
        }
        return responseParams.fillSuccess("添加成功");
    }

    @Transactional(rollbackFor = {Exception.class})
    @Override
    public ResponseParams addUserByDepart(AddUserByDepartReq req) {
        ResponseParams responseParams = new ResponseParams("部门添加员工");
        List<DepartUserDto> departUserList = req.getDepartUserList();
        if (CollectionUtils.isEmpty(departUserList)) {
            return responseParams.fill("10001026", "请选择员工后再试");
        }

        // Only the user codes are taken for the insert; each DTO's own departCode is used further
        // down.
        List<String> userCodeList = departUserList.stream().map(DepartUserDto::getUserCode).collect(Collectors.toList());

        // Links every selected user to the target department.
        userDepartRefMapper.batchSaveUserByDepartCode(req.getDepartCode(), userCodeList);

        // Users that carry a non-blank departCode are passed on to batchDeleteUser after the
        // insert. Users with a blank departCode only gain the new link.
        List<DepartUserDto> departUser = departUserList.stream().filter(user -> StringUtils.isNotBlank(user.getDepartCode())).collect(Collectors.toList());

        if (CollectionUtils.isNotEmpty(departUser)) {
            userDepartRefMapper.batchDeleteUser(departUser);
        }

        return responseParams.fillSuccess("添加成功");
    }

    @Transactional(rollbackFor = {Exception.class})
    @Override
    public ResponseParams adjustDepartUser(AdjustDepartUserReq req) {
        ResponseParams responseParams = new ResponseParams("员工调整部门");

        List<String> userCodeList = req.getUserCodeList();
        List<String> departCodeList = req.getDepartCodeList();

        // Both lists must be non-empty; users are checked first, so a request missing both reports
        // the user error.
        if (CollectionUtils.isEmpty(userCodeList)) {
            return responseParams.fill("10001026", "请先选择成员");
        }

        if (CollectionUtils.isEmpty(departCodeList)) {
            return responseParams.fill("10001026", "请选择调整后部门");
        }

        // Removes the users' links to the current department given in req.getDepartCode() before
        // the new links are saved, both in one transaction.
        userDepartRefMapper.batchDeleteUserByDepCode(req.getDepartCode(), userCodeList);

        // Links the same users to the chosen departments in one batch call.
        userDepartRefMapper.batchSaveUserByDepCode(departCodeList, userCodeList);

        return responseParams.fillSuccess("调整成功");
    }

    @Transactional(rollbackFor = {Exception.class})
    @Override
    public ResponseParams adjustmentDepartment(AdjustmentDepartmentReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("部门移动调整");
        List<AdjustmentDepartmentDto> sourceDepartList = req.getSourceDepartCodeList();
        List<AdjustmentDepartmentDto> targetDepartList = req.getTargetDepartCodeList();
        // The double negation makes this true when either list is null or empty.
        if (!CollectionUtils.isNotEmpty(sourceDepartList) || !CollectionUtils.isNotEmpty(targetDepartList)) {
            return responseParams.fill("10001026", "请先选择部门");
        }
        String sysCode = request.getHeader("sysCode");

        List<String> sourceDepartCodeList = sourceDepartList.stream().map(AdjustmentDepartmentDto::getDepartCode).collect(Collectors.toList());

        List<String> targetDepartCodeList = targetDepartList.stream().map(AdjustmentDepartmentDto::getDepartCode).collect(Collectors.toList());

        // Source departments are deleted by code before any copy is built; if a later step throws,
        // the rollback restores them.
        departMapper.deleteDepartByCodeList(sourceDepartCodeList);

        // Reads each target's current maximum sortNum in one query instead of once per target.
        List<MaxSortNumDto> maxSortNumDtoList = departMapper.getMaxSortNumByCodeList(targetDepartCodeList);

        Map<String, MaxSortNumDto> maxSortNumDtoMap = new HashMap<>();

        if (CollectionUtils.isNotEmpty(maxSortNumDtoList)) {
            // Collectors.toMap throws IllegalStateException if two rows share a departCode.
            maxSortNumDtoMap = maxSortNumDtoList.stream().collect(Collectors.toMap(MaxSortNumDto::getDepartCode, dto -> dto));
        }

        List<Depart> departList = new ArrayList<>();

        // The sources were removed above; each is re-created under every target with a freshly
        // generated code. sortNum continues after the target's
        // current maximum in source-list order: with a maximum of 7 and three sources, the copies
        // get 8, 9 and 10. A target with no entry in the map starts from 0.
        for (int i = 1; i <= targetDepartList.size(); i++) {
            AdjustmentDepartmentDto targetDepart = targetDepartList.get(i - 1);
            Integer maxSortNum = 0;
            MaxSortNumDto maxSortNumDto = maxSortNumDtoMap.get(targetDepart.getDepartCode());
            if (null != maxSortNumDto) {
                maxSortNum = maxSortNumDto.getMaxSortNum();
            }
            for (int j = 1; j <= sourceDepartList.size(); j++) {
                AdjustmentDepartmentDto sourceDepart = sourceDepartList.get(j - 1);
                // Each copy gets a new code from the service, so a source copied under two targets
                // becomes two distinct departments.
                String departCode = accountAndCodeService.getSubCode(SubstanceType.DEPART);
                Depart depart = Depart.builder()
                        .departCode(departCode)
                        .departParentCode(targetDepart.getDepartCode())
                        .departName(sourceDepart.getDepartName())
                        .sortNum(maxSortNum + j)
                        .sysCode(sysCode)
                        .build();
                departList.add(depart);
            }
        }

        // All copies are inserted in one batch; two targets and three sources give six new rows.
        departMapper.batchInsertDepart(departList);

        return responseParams.fillSuccess("部门移动调整成功");
    }

    /**
     * Recursively attaches child departments and counts the distinct users of each department and its subtree.
     */
    public List<DepartTreeNodeRes> setChildrenList(List<DepartTreeNodeRes> departTree) {
        for (int i = 0; i < departTree.size(); i++) {
            DepartTreeNodeRes item = departTree.get(i);

            // Holds the comma-joined user codes of this node; after recursion it is widened to
            // cover the node's whole subtree.
            String userCodeStr = item.getUserCodeStrList();

            String parentCode = item.getDepartCode();

            // One query per node, so a tree of N departments costs N child queries.
            List<DepartTreeNodeRes> resultDepartChildren = departMapper.getChildrenListByParentCode(parentCode);

            if (CollectionUtils.isNotEmpty(resultDepartChildren)) {

                // Children are resolved first, so each child's userCodeStrList already holds its
                // whole subtree, deduplicated. The parent therefore only merges its direct
                // children.
                resultDepartChildren = setChildrenList(resultDepartChildren);

                for (DepartTreeNodeRes dto : resultDepartChildren) {
                    // The blank checks join only non-blank strings, so no empty pieces or stray
                    // commas appear: parent "u1,u2" with children "u2,u3" and "" gives
                    // "u1,u2,u2,u3".
                    if (StringUtils.isNotBlank(userCodeStr)) {
                        if (StringUtils.isNotBlank(dto.getUserCodeStrList())) {
                            userCodeStr = userCodeStr + "," + dto.getUserCodeStrList();
                        }
                    } else {
                        if (StringUtils.isNotBlank(dto.getUserCodeStrList())) {
                            userCodeStr = dto.getUserCodeStrList();
                        }
                    }
                }

                if (StringUtils.isNotBlank(userCodeStr)) {
                    String[] split = userCodeStr.split(",");
                    // Deduplication collapses "u1,u2,u2,u3" to u1, u2, u3, so peopleNum is 3 and a
                    // user in several subdepartments is counted once.
                    List<String> distinctUserCodes = Arrays.asList(split).stream().distinct().collect(Collectors.toList());
                    item.setPeopleNum(distinctUserCodes.size());
                    // Writing the merged string back lets the grandparent's merge cover this whole
                    // subtree.
                    item.setUserCodeStrList(String.join(",", distinctUserCodes));
                } else {
                    // A node whose own list and all descendants' lists are blank gets 0.
                    item.setPeopleNum(0);
                }

                item.setChildrenList(resultDepartChildren);


                departTree.set(i, item);
            }else {
                // A leaf counts the comma-separated pieces as stored, with no deduplication:
                // "u1,u2" gives 2 and blank gives 0.
                item.setPeopleNum(StringUtils.isNotBlank(item.getUserCodeStrList()) ? item.getUserCodeStrList().split(",").length : 0);
            }
        }
        return departTree;
    }
}
