/*
 * Declares enum maintenance operations: listing, adding, editing and reordering enums, plus
 * listing and editing enum book names, each returning ResponseParams.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.esEnum.AddEnumReq;
import com.garraro.entity.operation.req.esEnum.EditEnumBookNameReq;
import com.garraro.entity.operation.req.esEnum.EditEnumReq;
import com.garraro.entity.operation.req.esEnum.EditEnumSortReq;
import com.garraro.entity.operation.req.esEnum.EnumBookNameListReq;
import com.garraro.entity.operation.req.esEnum.EnumListReq;
import com.garraro.response.ResponseParams;

import javax.servlet.http.HttpServletRequest;

public interface EnumService {

    ResponseParams enumList(EnumListReq req);

    /**
     * Only addEnum and editEnum receive the servlet request; the four other methods take their
     * request object alone.
     */
    ResponseParams addEnum(AddEnumReq req, HttpServletRequest request);

    ResponseParams editEnum(EditEnumReq req, HttpServletRequest request);

    ResponseParams enumBookNameList(EnumBookNameListReq req);

    ResponseParams editEnumBookName(EditEnumBookNameReq req);

    ResponseParams editEnumSort(EditEnumSortReq req);
}
