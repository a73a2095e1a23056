/*
 * Manages enum options that are grouped by a type name and a book naming type. Each option is
 * stored as an enum row through esEnumMapper, plus a reference row through enumSystemRefMapper
 * that links its enum code to a sysCode and a bookNameType. Adding and editing both validate first
 * and then call commonAddEnum, which decodes the type name, derives a pinyin type key, allocates
 * codes and batch-inserts both kinds of row. When an edit renames a type, editEnumParamsCheck
 * updates the stored rows itself after its checks pass, so validation has a write side effect and
 * must run before commonAddEnum.
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.entity.enums.SubstanceType;
import com.garraro.entity.operation.EnumSystemRef;
import com.garraro.entity.operation.EsEnum;
import com.garraro.entity.operation.dto.esEnum.EditEnumBookNameDto;
import com.garraro.entity.operation.dto.esEnum.EditEnumSortDto;
import com.garraro.entity.operation.dto.esEnum.GetDetailByBookNameTypeDto;
import com.garraro.entity.operation.req.esEnum.AddEnumReq;
import com.garraro.entity.operation.req.esEnum.EditEnumBookNameReq;
import com.garraro.entity.operation.req.esEnum.EditEnumReq;
import com.garraro.entity.operation.req.esEnum.EditEnumSortReq;
import com.garraro.entity.operation.req.esEnum.EnumBookNameListReq;
import com.garraro.entity.operation.req.esEnum.EnumListReq;
import com.garraro.entity.operation.res.esEnum.EnumListRes;
import com.garraro.operation.server.mapper.EnumSystemRefMapper;
import com.garraro.operation.server.mapper.EsEnumMapper;
import com.garraro.operation.server.service.AccountAndCodeService;
import com.garraro.operation.server.service.EnumService;
import com.garraro.operation.server.util.Pinyin4jUtils;
import com.garraro.response.ResponseParams;
import com.garraro.util.UrlUtil;

import java.util.ArrayList;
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
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * SUPPORTS joins a caller's transaction if there is one but starts none; addEnum, editEnum and
 * commonAddEnum declare their own transactions, so their several batch writes roll back together
 * on any exception, while editEnumBookName and editEnumSort get no new transaction from this
 * class.
 */
@Service
@Transactional(propagation = Propagation.SUPPORTS, rollbackFor = Exception.class)
public class EnumServiceImpl implements EnumService {

    @Autowired
    private EsEnumMapper esEnumMapper;
    @Autowired
    private EnumSystemRefMapper enumSystemRefMapper;
    @Autowired
    private AccountAndCodeService accountAndCodeService;

    /**
     * 枚举列表
     */
    @Override
    public ResponseParams enumList(EnumListReq req){
        ResponseParams responseParams = new ResponseParams("枚举列表");
        // The query runs before req is checked, so a null req reaches the mapper as is.
        List<EnumListRes> enumList = esEnumMapper.enumList(req);
        //返回一个list
        if (null != req && StringUtils.isNotBlank(req.getEnumType())) {
            boolean check = req.getEnumType().equals("SCHOOL") || req.getEnumType().equals("SUBJECT") || req.getEnumType().equals("TAG");
            if (check) {
                for (EnumListRes res : enumList){
                }
            }
            return responseParams.fillSuccess(enumList);
        }
        //返回一个对象
        Map<String, List<EnumListRes>> enumMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(enumList)) {
            enumMap =  enumList.stream().collect(Collectors.groupingBy(EnumListRes::getType));
        }
        return responseParams.fillSuccess(enumMap);
    }

    /**
     *  加枚举类和枚举值
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams addEnum(AddEnumReq req, HttpServletRequest request){
        ResponseParams responseParams = new ResponseParams("新增枚举类");
        // The check method writes the error code and message into responseParams itself, so on
        // failure the response is returned as it stands.
        boolean checkResult = addEnumParamsCheck(responseParams, req);
        if (!checkResult) {
            return responseParams;
        }
        //类型中英文
        commonAddEnum(req, request);
        return responseParams.fillSuccess("新增枚举类成功");
    }

    /**
     * 编辑枚举类和枚举值
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ResponseParams editEnum(EditEnumReq req, HttpServletRequest request) {
        ResponseParams responseParams = new ResponseParams("编辑枚举类");
        boolean checkResult = editEnumParamsCheck(responseParams, req);
        if (!checkResult) {
            return responseParams;
        }
        //类型中英文
        AddEnumReq addEnumReq = AddEnumReq.builder().typeName(req.getTypeName()).bookNameType(req.getBookNameType()).enumNameList(req.getEnumNameList()).build();
        // With an empty enumNameList nothing is inserted, so an edit can consist only of the
        // rename done during validation.
        commonAddEnum(addEnumReq, request);
        return responseParams.fillSuccess("编辑枚举类成功");
    }

    /**
     * 图书命名规则列表
     */
    @Override
    public ResponseParams enumBookNameList(EnumBookNameListReq req) {
        ResponseParams responseParams = new ResponseParams("图书命名规则列表");
        // The type name arrives URL-encoded and is decoded before querying; a blank name is passed
        // through untouched.
        if (StringUtils.isNotBlank(req.getTypeName())) {
            req.setTypeName(UrlUtil.urlDecode(req.getTypeName()));
        }
        List<GetDetailByBookNameTypeDto> detailList = enumSystemRefMapper.getDetailByBookNameType(req.getBookNameType(), req.getTypeName(), req.getStatus());
        Map<String, List<GetDetailByBookNameTypeDto>> enumMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(detailList)) {
            // Rows are grouped by type the same way as in enumList, and an empty result gives an
            // empty map.
            enumMap = detailList.stream().collect(Collectors.groupingBy(GetDetailByBookNameTypeDto::getType));
        }
        return responseParams.fillSuccess(enumMap);
    }

    /**
     * 编辑图书命名规则
     */
    @Override
    public ResponseParams editEnumBookName(EditEnumBookNameReq req) {
        ResponseParams responseParams = new ResponseParams("编辑图书命名规则");
        List<EditEnumBookNameDto> editEnumList = req.getEditEnumList();
        // A null or empty edit list is rejected before any write, with the same error code used
        // throughout this class.
        if (CollectionUtils.isEmpty(editEnumList)) {
            responseParams.error("10001026", "编辑枚举列表不能为空");
            return responseParams;
        }
        enumSystemRefMapper.batchEditEnumBookName(editEnumList);
        return responseParams.fillSuccess("编辑图书命名规则成功");
    }

    /**
     * 选项调整顺序
     */
    @Override
    public ResponseParams editEnumSort(EditEnumSortReq req) {
        ResponseParams responseParams = new ResponseParams("选项调整顺序");
        List<String> enumCodeList = req.getEnumCodeList();
        if (CollectionUtils.isEmpty(enumCodeList)) {
            responseParams.error("10001026", "名称对应选项列表不能为空");
            return responseParams;
        }
        List<EditEnumSortDto> enumSortList = new ArrayList<>();
        // Positions start at 1, so codes [X, Y, Z] get sortNum 1, 2, 3 and the order of the list
        // alone defines the new ordering; the counter is an AtomicInteger because the lambda can
        // only capture an effectively final variable.
        AtomicInteger idx = new AtomicInteger(1);
        enumCodeList.stream().forEach(enumCode -> {
            EditEnumSortDto enumSortDto = EditEnumSortDto.builder().enumCode(enumCode).sortNum(idx.getAndIncrement()).build();
            enumSortList.add(enumSortDto);
        });
        esEnumMapper.batchEditEnumSort(enumSortList);
        return responseParams.fillSuccess("选项调整顺序成功");
    }

    /**
     * 新增枚举校验
     */
    public boolean addEnumParamsCheck(ResponseParams responseParams, AddEnumReq req) {
        List<String> enumNameList = req.getEnumNameList();
        if (CollectionUtils.isEmpty(enumNameList)) {
            responseParams.error("10001026", "选项不能为空,添加失败");
            return false;
        }
        String typeName = UrlUtil.urlDecode(req.getTypeName());
        // The empty status string is passed so that any existing row under this name and book
        // naming type counts as a clash.
        List<GetDetailByBookNameTypeDto> detailList = enumSystemRefMapper.getDetailByBookNameType(req.getBookNameType(), typeName, "");
        if (CollectionUtils.isNotEmpty(detailList)) {
            responseParams.error("10001026", "名称已存在,添加失败");
            return false;
        }
        // Duplicates are found with equals: [a, b, a] has size 3 but only 2 distinct values, so it
        // is rejected.
        if (enumNameList.size() != enumNameList.stream().distinct().count()){
            responseParams.error("10001026", "存在重复选项,添加失败");
            return false;
        }
        if (CollectionUtils.isNotEmpty(detailList)) {
            List<String> nameList = detailList.stream().map(GetDetailByBookNameTypeDto::getEnumName).collect(Collectors.toList());
            for (String enumName : enumNameList) {
                if (nameList.contains(enumName)) {
                    responseParams.error("10001026", enumName + "选项重复,添加失败");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 编辑枚举校验
     */
    public boolean editEnumParamsCheck(ResponseParams responseParams, EditEnumReq req) {
        List<String> enumNameList = req.getEnumNameList();
        String typeName = UrlUtil.urlDecode(req.getTypeName());
        List<GetDetailByBookNameTypeDto> detailList = enumSystemRefMapper.getDetailByBookNameType(req.getBookNameType(), typeName, "");
        List<String> enumCodeList = null;
        // The value "TRUE" means a rename: the original name must be given, the new decoded name
        // must be unused, and the new options are checked against the options under the original
        // name.
        if (req.getIsEdit().equals("TRUE")) {
            if (StringUtils.isBlank(req.getOriginalTypeName())) {
                responseParams.error("10001026", "参数错误");
                return false;
            }
            if (CollectionUtils.isNotEmpty(detailList)) {
                responseParams.error("10001026", "名称已存在,编辑失败");
                return false;
            }
            //需要改type,enum_value
            List<GetDetailByBookNameTypeDto> originalDetailList = enumSystemRefMapper.getDetailByBookNameType(req.getBookNameType(), req.getOriginalTypeName(), "");
            // These codes pick out exactly the rows that the deferred rename updates.
            enumCodeList = originalDetailList.stream().map(GetDetailByBookNameTypeDto::getEnumCode).collect(Collectors.toList());
            //新增选项与原名称下的选项判重
            detailList = originalDetailList;
        }
        // An empty list of new options skips both duplicate checks.
        if (CollectionUtils.isNotEmpty(enumNameList)) {
            if (enumNameList.size() != enumNameList.stream().distinct().count()){
                responseParams.error("10001026", "存在重复选项,添加失败");
                return false;
            }
            List<String> nameList = detailList.stream().map(GetDetailByBookNameTypeDto::getEnumName).collect(Collectors.toList());
            for (String enumName : enumNameList) {
                if (nameList.contains(enumName)) {
                    responseParams.error("10001026", enumName + "选项重复,添加失败");
                    return false;
                }
            }
        }
        //校验通过后再改名
        if (null != enumCodeList) {
            // The mapper gets the decoded new name, the old and the new pinyin type keys, and the
            // codes of the original options.
            esEnumMapper.editTypeName(typeName, Pinyin4jUtils.hanziToPinyin(req.getOriginalTypeName(), "_"), Pinyin4jUtils.hanziToPinyin(typeName, "_"), enumCodeList);
        }
        return true;
    }

    /**
     * 添加枚举
     */
    @Transactional(rollbackFor = Exception.class)
    public void commonAddEnum(AddEnumReq req, HttpServletRequest request) {
        List<String> enumNameList = req.getEnumNameList();
        // A null or empty option list writes nothing.
        if (CollectionUtils.isNotEmpty(enumNameList)) {
            String typeName = UrlUtil.urlDecode(req.getTypeName());
            // The type key is the pinyin of the decoded name joined with "_", and each option's
            // enumValue is this key, "_" and the option's own pinyin.
            String type = Pinyin4jUtils.hanziToPinyin(typeName, "_");
            // The sysCode header is read once and shared by every reference row in this batch.
            String sysCode = request.getHeader("sysCode");
            String bookNameType = req.getBookNameType();
            List<EsEnum> esEnumList = new ArrayList<>();
            List<EnumSystemRef> enumSystemRefList = new ArrayList<>();
            //排序当前类型最大sort_num
            Integer maxSortNum= esEnumMapper.maxSortNum(bookNameType,typeName);
            for (int i = 1; i <= enumNameList.size(); i++) {
                String enumName = enumNameList.get(i - 1);
                // Each option gets a fresh enum code and ES code; the enum code is what ties the
                // EsEnum row to its EnumSystemRef row.
                String enumCode = accountAndCodeService.getSubCode(SubstanceType.ENUMCODE);
                String esCode = accountAndCodeService.getSubCode(SubstanceType.ESCODE);
                String enumValue = type + "_" + Pinyin4jUtils.hanziToPinyin(enumName, "_");
                EsEnum esEnum = EsEnum.builder().enumCode(enumCode).enumName(UrlUtil.urlDecode(enumName)).enumValue(enumValue).valueType("STRING").type(type).typeName(typeName).sortNum(maxSortNum + i).build();
                esEnumList.add(esEnum);
                EnumSystemRef enumSystemRef = EnumSystemRef.builder().esCode(esCode).sysCode(sysCode).enumCode(enumCode).bookNameType(bookNameType).build();
                enumSystemRefList.add(enumSystemRef);
            }
            // The enum rows are saved before the reference rows that point at their codes.
            esEnumMapper.batchSaveEnum(esEnumList);
            enumSystemRefMapper.batchSaveEnumSystemRef(enumSystemRefList);
        }
    }
}
