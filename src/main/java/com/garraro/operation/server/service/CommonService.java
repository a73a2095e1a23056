/*
 * Contract returning a string-to-string map for a given project code.
 */
package com.garraro.operation.server.service;

import java.util.Map;

public interface CommonService {

    Map<String, String> getNodeWhetherFinish(String projectCode);
}
