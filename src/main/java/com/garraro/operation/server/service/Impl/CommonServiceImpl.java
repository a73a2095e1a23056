/*
 * Reports, for one project, the finish flags of its graphic-design side and its proofreading side,
 * each read from its own mapper and returned under a fixed key.
 */
package com.garraro.operation.server.service.Impl;

import com.garraro.operation.server.mapper.BookProcessNodeFromUserRefMapper;
import com.garraro.operation.server.mapper.ProjectProcessNodeFromUserRefMapper;
import com.garraro.operation.server.service.CommonService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公共方法
 */
@Service
public class CommonServiceImpl implements CommonService {

    @Autowired
    private ProjectProcessNodeFromUserRefMapper projectProcessNodeFromUserRefMapper;
    @Autowired
    private BookProcessNodeFromUserRefMapper bookProcessNodeFromUserRefMapper;

    /**
     * 项目装帧(GRAPHIC_DESIGN)与校对(PROOFREAD)两侧是否都已完成
     */
    @Override
    public Map<String, String> getNodeWhetherFinish(String projectCode) {
        // Callers read the keys GRAPHIC_DESIGN and PROOFREAD and treat the project as complete
        // only when both values equal TRUE. Values are passed through exactly as the mappers
        // return them.
        Map<String, String> map = new HashMap<>(2);
        map.put("GRAPHIC_DESIGN", projectProcessNodeFromUserRefMapper.getBindingWhetherFinish(projectCode));
        map.put("PROOFREAD", bookProcessNodeFromUserRefMapper.getProofreadWhetherFinish(projectCode));
        return map;
    }
}
