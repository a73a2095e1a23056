/*
 * MyBatis mapper for the receiving side of node assignments: rows under a bpnu code, changed by
 * that code alone or by the code plus a user code. Like the from-user mapper, it has project-wide
 * delete and activate, deletes by book-code list with a node code, and deletes by bpnu code list.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.BookProcessNodeToUserRef;
import com.garraro.entity.operation.dto.depart.UserListDto;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 节点分配接收表(图书流程节点信息表关联接收者多表)DAO 接口类
 */
@Mapper
@Component
public interface BookProcessNodeToUserRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BookProcessNodeToUserRef record);

    int insertSelective(BookProcessNodeToUserRef record);

    BookProcessNodeToUserRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BookProcessNodeToUserRef record);

    int updateByPrimaryKey(BookProcessNodeToUserRef record);

    int batchAddBookProcessNodeToUser(@Param(value = "bookProcessNodeToUserList") List<BookProcessNodeToUserRef> bookProcessNodeToUserList);

    int deleteBookProcessNodeToUser(@Param(value = "projectCode") String projectCode);

    int activateBookProcessNodeToUser(@Param(value = "projectCode") String projectCode);

    /**
     * The list binds under booKCodeList, with a capital K, not under the Java parameter name. The
     * statement must use that spelling, unlike getUserByCurrentNodeCode, which binds bookCodeList.
     */
    List<UserListDto> getUserByBookCode(@Param(value = "booKCodeList") List<String> bookCodeList);

    List<UserListDto> getEditBeforeCheckUser(@Param(value = "bookCode") String bookCode);

    int deleteIsTaskAllocationToUser(@Param(value = "bookCodeList") List<String> bookCodeList, @Param(value = "nodeCode") String nodeCode);

    int deleteEditBeforeToUser(@Param(value = "bookCode") String bookCode, @Param(value = "type") String type);

    /**
     * A boxed count that is null when no row comes back, so callers must check before unboxing.
     */
    Integer getFinishCount(@Param(value = "bpnuCode") String bpnuCode);

    int editStatus(@Param(value = "bpnuCode") String bpnuCode, @Param(value = "toUserCode") String toUserCode);

    int editToUserStatus(@Param(value = "bpnuCode") String bpnuCode);

    int deleteToUser(@Param(value = "bpnuCode") String bpnuCode);

    int deleteToUserByCodeList(@Param(value = "bpnuCodeList") List<String> bpnuCodeList);

    /**
     * One row as a column-to-value map, null when nothing matches.
     */
    Map<String, String> messageBookWhetherReceive(@Param(value = "bpnuCode") String bpnuCode);

    String getTaskByBookCode(@Param(value = "bookCode") String bookCode);

    /**
     * This and editToUserStatusNotAvailable change only the row for the given user under the bpnu
     * code, while editToUserStatus takes no user code.
     */
    int editToUserStatusClaimed(@Param(value = "bpnuCode") String bpnuCode, @Param(value = "userCode") String userCode);

    int editToUserStatusNotAvailable(@Param(value = "bpnuCode") String bpnuCode, @Param(value = "userCode") String userCode);

    /**
     * The bpnu code and user code together must select at most one row, or MyBatis throws. No
     * match gives null.
     */
    BookProcessNodeToUserRef getDetail(@Param(value = "bpnuCode") String bpnuCode, @Param(value = "userCode") String userCode);

    int deleteToUserByCode(@Param(value = "bpnuCode") String bpnuCode, @Param(value = "userCode") String userCode);

    List<UserListDto> getUserByCurrentNodeCode(@Param(value = "bookCodeList") List<String> bookCodeList, @Param(value = "nodeCode") String nodeCode);

    /**
     * The boxed Integer is null when no row comes back.
     */
    Integer whetherOrNotBookTask(@Param(value = "userCode") String userCode);

    int deleteToUserByException(@Param(value = "bpnuCodeList") List<String> bpnuCodeList);
}
