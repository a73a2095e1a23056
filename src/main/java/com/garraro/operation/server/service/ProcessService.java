/*
 * Declares eight process operations behind one interface. Every method takes exactly one request
 * object and returns ResponseParams. None receives the servlet request, so any caller-specific
 * data must travel inside the request objects.
 */
package com.garraro.operation.server.service;

import com.garraro.entity.operation.req.process.AddProcessReq;
import com.garraro.entity.operation.req.process.EditProcessReq;
import com.garraro.entity.operation.req.process.EditProcessStatusReq;
import com.garraro.entity.operation.req.process.ProcessDetailReq;
import com.garraro.entity.operation.req.process.ProcessFirstNodeReq;
import com.garraro.entity.operation.req.process.ProcessListReq;
import com.garraro.entity.operation.req.process.ProcessNodeFinishDetailReq;
import com.garraro.entity.operation.req.process.RelationProjectListReq;
import com.garraro.response.ResponseParams;

public interface ProcessService {

    /**
     * Each method has its own request type, so adding a field to one operation's input leaves the
     * other signatures unchanged.
     */
    ResponseParams processList(ProcessListReq req);

    ResponseParams relationProjectList(RelationProjectListReq req);

    ResponseParams editProcessStatus(EditProcessStatusReq req);

    ResponseParams addProcess(AddProcessReq req);

    ResponseParams processDetail(ProcessDetailReq req);

    ResponseParams editProcess(EditProcessReq req);

    ResponseParams processFirstNode(ProcessFirstNodeReq req);

    ResponseParams processNodeFinishDetail(ProcessNodeFinishDetailReq req);
}
