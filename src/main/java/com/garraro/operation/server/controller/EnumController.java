/*
 * Enum maintenance endpoints under /enum. Each POST validates its body and delegates to
 * EnumService, returning its ResponseParams unchanged. Only addEnum and editEnum forward the
 * HttpServletRequest. Listing, the book-name list and its edit, and sort editing use the body
 * alone.
 */
package com.garraro.operation.server.controller;

import com.garraro.entity.operation.req.esEnum.AddEnumReq;
import com.garraro.entity.operation.req.esEnum.EditEnumBookNameReq;
import com.garraro.entity.operation.req.esEnum.EditEnumReq;
import com.garraro.entity.operation.req.esEnum.EditEnumSortReq;
import com.garraro.entity.operation.req.esEnum.EnumBookNameListReq;
import com.garraro.entity.operation.req.esEnum.EnumListReq;
import com.garraro.operation.server.service.EnumService;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 枚举管理
 */
@RestController
@RequestMapping("/enum")
public class EnumController {

    /**
     * Sole collaborator, field-injected.
     */
    @Autowired
    private EnumService enumService;

    /**
     * Lists enum entries from the body only.
     */
    @PostMapping("/enumList")
    public ResponseParams enumList(@RequestBody @Valid EnumListReq req) {
        return enumService.enumList(req);
    }

    /**
     * Adds an enum, forwarding the request with the body.
     */
    @PostMapping("/addEnum")
    public ResponseParams addEnum(@RequestBody @Valid AddEnumReq req, HttpServletRequest request) {
        return enumService.addEnum(req, request);
    }

    /**
     * Edits an enum, with the same body-plus-request shape as addEnum.
     */
    @PostMapping("/editEnum")
    public ResponseParams editEnum(@RequestBody @Valid EditEnumReq req, HttpServletRequest request) {
        return enumService.editEnum(req, request);
    }

    /**
     * Book-name enum list, a separate read from enumList.
     */
    @PostMapping("/enumBookNameList")
    public ResponseParams enumBookNameList(@RequestBody @Valid EnumBookNameListReq req) {
        return enumService.enumBookNameList(req);
    }

    /**
     * Edits book-name entries without the request, unlike editEnum.
     */
    @PostMapping("/editEnumBookName")
    public ResponseParams editEnumBookName(@RequestBody @Valid EditEnumBookNameReq req) {
        return enumService.editEnumBookName(req);
    }

    /**
     * Sort edit endpoint, from the body only.
     */
    @PostMapping("/editEnumSort")
    public ResponseParams editEnumSort(@RequestBody @Valid EditEnumSortReq req) {
        return enumService.editEnumSort(req);
    }
}
