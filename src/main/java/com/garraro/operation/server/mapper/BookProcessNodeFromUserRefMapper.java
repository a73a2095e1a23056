/*
 * MyBatis mapper for records that start a book's process-node assignment. Most statements are
 * keyed by a bpnu code, book code or project code rather than the Integer id. Several come in
 * single-code and code-list forms, such as deleteFromUserByCode and deleteFromUserByCodeList.
 * Status changes each have their own statement, so the written value lives in the SQL, except in
 * updateFromUserStatus, which takes it as a parameter.
 */
package com.garraro.operation.server.mapper;

import com.garraro.entity.operation.BookProcessNodeFromUserRef;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookProcessListDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.BookProcessNodeDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.GetBookAndProjectCodeDto;
import com.garraro.entity.operation.dto.bindingNodeOperation.SplitDto;
import com.garraro.entity.operation.dto.project.GetProFirstToUserDto;
import com.garraro.entity.operation.dto.proofreadNodeOperation.BookProcessDto;
import com.garraro.entity.operation.res.process.ProcessNodeFinishDetailRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.EditBeforeCheckBookFileListRes;
import com.garraro.entity.operation.res.proofreadNodeOperation.TaskAllocationBookListRes;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 节点分配发起表(图书流程节点信息表关联来源多表)DAO 接口类
 */
@Mapper
@Component
public interface BookProcessNodeFromUserRefMapper {
    int deleteByPrimaryKey(Integer id);

    int insert(BookProcessNodeFromUserRef record);

    int insertSelective(BookProcessNodeFromUserRef record);

    BookProcessNodeFromUserRef selectByPrimaryKey(Integer id);

    int updateByPrimaryKeySelective(BookProcessNodeFromUserRef record);

    int updateByPrimaryKey(BookProcessNodeFromUserRef record);

    /**
     * month and type pass through as strings, so their format must match what the statement
     * compares against.
     */
    Integer taskCensusProcess(@Param(value = "userCode") String userCode, @Param(value = "month") String month, @Param(value = "type") String type);

    /**
     * Bound under bookProcessNodeFromUserList. batchAddIsTaskAllocationFromUser takes the same
     * entity list under the same name but runs its own statement.
     */
    int batchAddBookProcessNodeFromUser(@Param(value = "bookProcessNodeFromUserList") List<BookProcessNodeFromUserRef> bookProcessNodeFromUserList);

    /**
     * Returns one row as a column-to-value map: null when no row matches. Generics are erased, so
     * a non-string column value still lands in the map and fails only when read as a String.
     */
    Map<String,String> getProDetail(@Param(value = "projectCode") String projectCode);

    List<GetProFirstToUserDto> getProFirstToUser(@Param(value = "bookCodeList") List<String> bookCodeList);

    int deleteBookProcessNodeFromUser(@Param(value = "projectCode") String projectCode);

    int activateBookProcessNodeFromUser(@Param(value = "projectCode") String projectCode);

    int editStatusBookProcessNodeFromUser(@Param(value = "bpnuCode") String bpnuCode);

    int deleteIsTaskAllocationFromUser(@Param(value = "bookCodeList") List<String> bookCodeList, @Param(value = "nodeCode") String nodeCode);

    int deleteEditBeforeFromUser(@Param(value = "bookCode") String bookCode, @Param(value = "type") String type);

    /**
     * Returns one scalar from one row: null when nothing matches, and MyBatis throws if more than
     * one row does.
     */
    String getPPCode(@Param(value = "bpnuCode") String bpnuCode);

    int batchAddIsTaskAllocationFromUser(@Param(value = "bookProcessNodeFromUserList") List<BookProcessNodeFromUserRef> bookProcessNodeFromUserList);

    List<TaskAllocationBookListRes> getIsTaskAllocationByCode(@Param(value = "bpnuCodeList") List<String> bpnuCodeList);

    /**
     * Returns null when not found.
     */
    BookProcessNodeFromUserRef getDetail(@Param(value = "bpnuCode") String bpnuCode);

    int editFromUserStatus(@Param(value = "bpnuCode") String bpnuCode);

    List<BookProcessDto> getBookProcessList(@Param(value = "bookCode") String bookCode);

    /**
     * A single-row result: more than one match for a book code makes MyBatis throw rather than
     * pick one.
     */
    BookProcessNodeDto getNodeCode(@Param(value = "bookCode") String bookCode);

    /**
     * Returns one row, unlike bookSplitProcessList, which returns every match.
     */
    BookProcessListDto bookNotSplitProcessList(@Param(value = "bookCode") String bookCode);

    List<BookProcessListDto> bookSplitProcessList(@Param(value = "bookCode") String bookCode);

    /**
     * The caller supplies the new node code, unlike editFromUserStatus, whose written value is
     * fixed in its statement.
     */
    int editFromUserNodeCode(@Param(value = "bpnuCode") String bpnuCode, @Param(value = "nodeCode") String nodeCode);

    int deleteFromUserByCode(@Param(value = "bpnuCode") String bpnuCode);

    int editFromUserStatusClaim(@Param(value = "bpnuCode") String bpnuCode);

    int deleteFromUserByCodeList(@Param(value = "bpnuCodeList") List<String> bpnuCodeList);

    /**
     * Returns null when the bpnu code matches no row, so callers must check before reading either
     * code.
     */
    GetBookAndProjectCodeDto getBookAndProjectCode(@Param(value = "bpnuCode") String bpnuCode);

    /**
     * This returns a String per project, while getProofreadWhetherFinishByBookCode returns a boxed
     * Integer per book. The two results need conversion before they can be compared.
     */
    String getProofreadWhetherFinish(@Param(value = "projectCode") String projectCode);

    int editFromUserStatusToFinish(@Param(value = "bpnuCode") String bpnuCode);

    /**
     * The status is bound as a plain string, so it must already be in the form the column holds.
     */
    int updateFromUserStatus(@Param(value = "bpnuCode") String bpnuCode, @Param(value = "status") String status);

    ProcessNodeFinishDetailRes getBookNodeFinishDetail(@Param(value = "bpnuCode") String bpnuCode);

    /**
     * Returns one row as a map, the same shape as getProDetail, selected by book code and book
     * type.
     */
    Map<String, String> getNodeDetail(@Param(value = "bookCode") String bookCode, @Param(value = "bookType") String bookType);

    List<SplitDto> getPageNumByCode(@Param(value = "bpnuCodeList") List<String> bpnuCodeList);

    /**
     * Page numbers are bound as strings, so they must match the form the statement compares them
     * in.
     */
    int deleteBookProcessByPageNum(@Param(value = "pageNumList") List<String> pageNumList, @Param(value = "bookCode") String bookCode, @Param(value = "bookType") String bookType);

    /**
     * The boxed Integer is null when no row comes back.
     */
    Integer getProofreadWhetherFinishByBookCode(@Param(value = "bookCode") String bookCode);

    List<BookProcessDto> getBookProcessListByCode(@Param(value = "bookCode") String bookCode, @Param(value = "bookType") String bookType);

    List<EditBeforeCheckBookFileListRes> getEditBeforeCheckBookFileList(@Param(value = "bookCode") String bookCode, @Param(value = "nodeCode") String nodeCode, @Param(value = "bookType") String bookType);

    /**
     * The count of changed rows may be lower than the list size when some codes match nothing.
     */
    int updateOverTimeTaskStatus(@Param(value = "bpnuCodeList") List<String> bpnuCodeList);
}
