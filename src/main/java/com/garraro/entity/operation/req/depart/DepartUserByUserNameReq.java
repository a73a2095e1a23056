/*
 * Holds a list of department codes and a keyword, with Lombok-generated accessors.
 */
package com.garraro.entity.operation.req.depart;

import java.util.List;

import lombok.Data;

@Data
public class DepartUserByUserNameReq {

    private List<String> departCodeList;

    private String keyWord;
}
